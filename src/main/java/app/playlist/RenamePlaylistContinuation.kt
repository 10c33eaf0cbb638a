/*
 * Renames a stored playlist through the repository, clears renamePlaylistId and sets a toast using
 * a compare-and-set retry loop, then reloads playlists.
 */
package app.playlist

class RenamePlaylistContinuation(
    private val viewModel: PlaylistExportViewModel,
    private val playlistId: Long,
    private val newName: String
) {

    suspend fun invoke() {
        viewModel.playlistRepository.renamePlaylist(newName, playlistId)
        val currentState = viewModel.uiState
        while (true) {
            val value = currentState.value
            if (currentState.compareAndSet(value, value.copy(toastMessage = "Playlist renamed", renamePlaylistId = null))) break
        }
        viewModel.loadPlaylist(null)
    }
}
