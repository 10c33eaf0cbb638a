/*
 * Binds one track to findDuplicatePlaylistIds as a suspend function. Callers then supply only the
 * set of playlist IDs to check.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack

internal class DuplicatePlaylistLookup(
    private val viewModel: PlayerViewModel,
    private val track: PlayableTrack,
) : suspend (Set<Long>) -> Set<Long> {
    override suspend fun invoke(playlistIds: Set<Long>): Set<Long> =
        viewModel.findDuplicatePlaylistIds(playlistIds, track)
}
