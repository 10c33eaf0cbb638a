/*
 * Replaces the YouTube-only playlists in the UI state with each emitted list, keeps the other
 * playlists, and re-sorts everything by the current sort mode. If the open detail playlist is
 * YouTube-only and is still in the new list, its full detail is loaded and swapped in.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.data.playlist.isYouTubeOnly
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PlaylistListCollector(
    private val viewModel: PlaylistViewModel,
) : FlowCollector<List<SavedPlaylist>> {
    override suspend fun emit(list: List<SavedPlaylist>) {
        // Captured before the update, and only when the open detail playlist is YouTube-only, so
        // other detail views are never refreshed here.
        val selectedId = viewModel._uiState.value.detailPlaylist?.takeIf(SavedPlaylist::isYouTubeOnly)?.id

        viewModel._uiState.update { state ->
            val managedPlaylists = state.playlists.filterNot(SavedPlaylist::isYouTubeOnly)
            state.copy(playlists = viewModel.sortPlaylists(managedPlaylists + list, state.sortMode))
        }

        // If the open YouTube-only playlist is still present, load its full detail
        // and replace it both in the list and in the detail view.
        if (selectedId != null && list.any { it.id == selectedId }) {
            viewModel.ytMusicLibraryManager.loadDetail(selectedId)?.let { detailed ->
                viewModel._uiState.update { current ->
                    current.copy(
                        playlists = current.playlists.map { pl -> if (pl.id == detailed.id) detailed else pl },
                        detailPlaylist = detailed
                    )
                }
            }
        }
    }
}
