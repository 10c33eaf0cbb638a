/*
 * Fetches the page after state.page for state.username, filters its tracks, and appends the
 * unlisted ones to the UI state along with the returned page counts.
 */
package app.home

import kotlinx.coroutines.flow.update

internal class TrackListSyncJob(
    private val viewModel: HomeViewModel,
    private val state: HomeUiState,
) {
    suspend operator fun invoke(): Unit {
        try {
            // Page and username come from the snapshot passed in, while the append below works on
            // the current list.
            val result = viewModel.repository.fetchTracks(page = state.page + 1, username = state.username)
            result.onSuccess { data ->
                val newTracks = viewModel.applyFilters(null, data.tracks, viewModel.filterSettings).second
                viewModel.uiState.update { current ->
                    // Tracks already listed are matched on cache key and timestamp and skipped
                    val existing = current.tracks.map { it.cacheKey() to it.timestampMillis }.toSet()
                    val added = newTracks.filter { (it.cacheKey() to it.timestampMillis) !in existing }
                    current.copy(
                        tracks = current.tracks + added,
                        page = data.page,
                        totalPages = data.totalPages,
                    )
                }
            }
        } finally {
            // The flag is cleared whether the fetch succeeds, fails or throws.
            viewModel.isLoadingMore = false
        }
    }
}
