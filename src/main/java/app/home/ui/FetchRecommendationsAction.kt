/*
 * Fetches twelve more recommended tracks into the view model state, setting isLoadingMore while
 * the call runs; any exception only clears that flag.
 */
package app.home.ui

import kotlinx.coroutines.flow.update

class FetchRecommendationsAction(
    private val viewModel: RecommendationsViewModel,
) {
    suspend fun execute() {
        viewModel._state.update { it.copy(isLoadingMore = true) }
        try {
            val newTracks = viewModel.repository.fetchMore(12)
            // The state takes the repository's whole track list rather than newTracks, while
            // artwork is requested only for the newly fetched tracks.
            viewModel._state.update { it.copy(isLoadingMore = false, tracks = viewModel.repository.tracks.value) }
            viewModel.artworkRepository.attachArtwork(newTracks.map { it.name to it.artist })
        } catch (_: Exception) {
            viewModel._state.update { it.copy(isLoadingMore = false) }
        }
    }
}
