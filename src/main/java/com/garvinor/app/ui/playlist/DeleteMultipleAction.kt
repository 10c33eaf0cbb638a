/*
 * Deletes each selected playlist remotely when it has a remote id, and locally when its id is
 * non-negative, then cleans up orphans and reloads the view model state.
 */
package com.garvinor.app.ui.playlist

internal class DeleteMultipleAction(
    private val ids: Set<Long>,
    private val viewModel: PlaylistViewModel,
) {
    suspend fun run() {
        ids.forEach { id ->
            val playlist = viewModel._uiState.value.playlists.firstOrNull { it.id == id }
            val remoteId = playlist?.remotePlaylistId
            if (remoteId != null) {
                try {
                    // Strips a leading "VL", so "VLabc" is sent as "abc"; remote failures are only
                    // printed, so local deletion still goes ahead.
                    val actualId = if (remoteId.startsWith("VL")) remoteId.drop(2) else remoteId
                    viewModel.innerTubeApi.deleteRemotePlaylist(actualId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (id >= 0) {
                viewModel.playlistRepository.delete(id)
            }
        }
        viewModel.localMusicLibrary.cleanupOrphansAsync()
        viewModel.load()
    }
}
