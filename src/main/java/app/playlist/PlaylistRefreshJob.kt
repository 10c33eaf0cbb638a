package app.playlist

import kotlinx.coroutines.flow.first

class PlaylistRefreshJob(
    private val viewModel: PlaylistViewModel,
) {
    /**
     * Suspends until the load state matches, then collects the library state indefinitely, so this
     * never returns on its own.
     */
    suspend fun run() {
        // Wait for the first matching load state before following the library state.
        viewModel.ytMusicLibraryManager.loadState.first(LocalTrackState(2, null))
        viewModel.ytMusicLibraryManager.libraryState.collect(RefreshTracksCoroutine(viewModel, 2))
    }
}
