package com.garvinor.app.playback

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.LocalAudioFormats

/** Bridges the playback-domain track into the storage-domain generated track.
 *
 *  - If the playback URL points to a local-imported file, that path is stored.
 *  - Otherwise a YouTube Music watch URL is stored, or an empty string when
 *    there is no video id. */
fun PlayableTrack.toGeneratedTrack(): GeneratedTrack = GeneratedTrack(
    name = title,
    artist = artist,
    artworkUrl = artworkUrl,
    url = LocalAudioFormats.importedPathOrNull(playbackUrl)
        ?: videoId?.let { "https://music.youtube.com/watch?v=$it" }
        ?: "",
    album = album,
)
