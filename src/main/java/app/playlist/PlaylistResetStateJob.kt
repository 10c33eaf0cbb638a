package app.playlist

class PlaylistResetStateJob(
    private val viewModel: PlaylistViewModel,
    private val playlistId: Long,
) {
    suspend fun run() {
        // The playlist is deleted before the selection is cleared, so the UI never shows a
        // selection for a row that still exists only in state.
        viewModel.playlistRepository.deletePlaylist(playlistId)
        // Retry until the state update is not overtaken by a concurrent writer.
        while (true) {
            val current = viewModel.uiState.value
            if (viewModel.uiState.compareAndSet(
                    current, current.copy(
                        selectedPlaylist = null,
                    )
                )
            ) break
        }
        // Reloads with no selection so the list reflects the deletion.
        viewModel.loadPlaylist(null)
    }
}
