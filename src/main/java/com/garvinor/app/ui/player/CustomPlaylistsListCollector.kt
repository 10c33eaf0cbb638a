/*
 * Treats any emitted playlist list as a signal to refresh the view model's custom playlists, but
 * only while customPlaylistsLoaded is true; the list itself is ignored.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.flow.FlowCollector

internal class CustomPlaylistsListCollector(
    private val viewModel: PlayerViewModel,
) : FlowCollector<List<SavedPlaylist>> {
    override suspend fun emit(value: List<SavedPlaylist>) {
        if (viewModel.customPlaylistsLoaded) viewModel.refreshCustomPlaylists()
    }
}
