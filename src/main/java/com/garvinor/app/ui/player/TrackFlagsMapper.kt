/*
 * Merges a track with a library-flag pair, read as in-library first and liked second, into a
 * triple in that order.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack

internal class TrackFlagsMapper {
    operator fun invoke(
        track: PlayableTrack?,
        librarySync: Pair<Boolean, Boolean>,
    ): Triple<PlayableTrack?, Boolean, Boolean> {
        val inLibrary = librarySync.first
        val liked = librarySync.second
        return Triple(track, inLibrary, liked)
    }
}
