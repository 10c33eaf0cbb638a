package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

/**
 * The artist credit shown for a quick pick: the track's own
 * [YouTubeMusicTrack.artist].
 */
internal object QuickPicksArtist {
    /**
     * The full artist string is returned as is, without splitting.
     */
    fun get(song: YouTubeMusicTrack): String = song.artist
}
