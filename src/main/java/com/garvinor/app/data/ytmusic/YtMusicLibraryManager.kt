package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.music.YouTubeMusicTrack

/** Converte una traccia YouTube Music in GeneratedTrack. */
fun YouTubeMusicTrack.toGeneratedTrack(): GeneratedTrack = GeneratedTrack(
    name = title,
    artist = artist,
    artworkUrl = artworkUrl,
    url = "https://music.youtube.com/watch?v=$videoId",
    album = album
)
