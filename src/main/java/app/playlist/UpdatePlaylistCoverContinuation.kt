/*
 * Saves a playlist's cover URL through the repository, sets a toast using a compare-and-set retry
 * loop, then reloads playlists.
 */
package app.playlist

class UpdatePlaylistCoverContinuation(
    private val viewModel: PlaylistExportViewModel,
    private val playlistId: Long,
    private val coverUrl: String?
) {

    suspend fun invoke() {
        viewModel.playlistRepository.updateCover(coverUrl, playlistId)
        val currentState = viewModel.uiState
        // A null or blank URL such as "  " reports the automatic cover rather than an update.
        val message = if (coverUrl != null && !coverUrl.isBlank()) {
            "Playlist cover updated"
        } else {
            "Using automatic playlist cover"
        }
        while (true) {
            val value = currentState.value
            if (currentState.compareAndSet(value, value.copy(toastMessage = message))) break
        }
        viewModel.loadPlaylist(null)
    }
}
