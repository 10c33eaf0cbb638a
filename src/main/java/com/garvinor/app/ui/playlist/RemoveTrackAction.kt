/*
 * Removes a track by index, through the YouTube library manager for negative ids or the playlist
 * repository otherwise, then updates the detail view and the message; only non-negative ids
 * trigger a reload and orphan cleanup.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.flow.update

internal class RemoveTrackAction(
    private val playlistId: Long,
    private val viewModel: PlaylistViewModel,
    private val index: Int,
    private val before: SavedPlaylist?,
) {
    suspend fun run() {
        val updated = if (playlistId < 0) {
            viewModel.ytMusicLibraryManager.removeTrack(playlistId, index)
        } else {
            viewModel.playlistRepository.removeTrack(playlistId, index)
        }
        // Success means the track list is shorter than the snapshot taken before; with no snapshot
        // or a null result it counts as failed, though non-negative ids always report success.
        val removed = before != null && updated != null && updated.tracks.size < before.tracks.size
        viewModel._uiState.update { state ->
            state.copy(
                detailPlaylist = if (state.detailPlaylist?.id == playlistId) updated ?: before else state.detailPlaylist,
                message = if (removed || playlistId >= 0) "Song removed from playlist" else "Couldn't remove song"
            )
        }
        if (playlistId >= 0) {
            viewModel.load()
            viewModel.localMusicLibrary.cleanupOrphansAsync()
        }
    }
}
