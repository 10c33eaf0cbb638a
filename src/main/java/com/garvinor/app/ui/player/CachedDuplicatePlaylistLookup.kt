/*
 * Binds one track to the view model's cached duplicate check. Callers then pass only playlist IDs
 * and get back what findCachedDuplicatePlaylistIds returns.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack

internal class CachedDuplicatePlaylistLookup(
    private val viewModel: PlayerViewModel,
    private val track: PlayableTrack,
) : suspend (Set<Long>) -> Set<Long> {
    override suspend fun invoke(playlistIds: Set<Long>): Set<Long> =
        viewModel.findCachedDuplicatePlaylistIds(playlistIds, track)
}
