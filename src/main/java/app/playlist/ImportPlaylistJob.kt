/*
 * Creates a playlist through the repository, then, in one compare-and-set retry loop, adds its id
 * to expandedIds, sets a "Created" toast and closes the create dialog, and only after that write
 * succeeds calls loadPlaylist(null).
 */
package app.playlist

class ImportPlaylistJob(
    private val viewModel: PlaylistViewModel,
    private val name: String,
) {
    suspend fun run() {
        val playlist = viewModel.playlistRepository.createPlaylist(name)
        // Retry until the state update is not overtaken by a concurrent writer.
        while (true) {
            val current = viewModel.uiState.value
            // Rebuilt from the freshly read value on every pass, so ids added by another writer in
            // between are kept.
            val nextExpandedIds = current.expandedIds + playlist.id
            if (viewModel.uiState.compareAndSet(
                    current,
                    current.copy(
                        expandedIds = nextExpandedIds,
                        toastMessage = "Created ${playlist.title}",
                        showCreateDialog = false,
                    )
                )
            ) break
        }
        viewModel.loadPlaylist(null)
    }
}
