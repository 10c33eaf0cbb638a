package app.playlist3

import com.garvinor.app.data.music.YouTubeMusicTrack

/** The older client's name for a YouTube Music song. */
typealias MusicTrack = YouTubeMusicTrack
