/*
 * Runs the initial recommendations load: it fetches recommendations, tops the count up to sixteen
 * with extra tracks, publishes the repository's track list and then requests artwork. A failure
 * clears isLoading and stores the exception message, or a fallback text, as the error.
 */
package app.home.ui

import kotlinx.coroutines.flow.update

class LoadRecommendationsAction(
    private val viewModel: RecommendationsViewModel,
) {
    suspend fun execute() {
        // Clearing error here keeps an earlier failure's message from showing during the new load.
        viewModel._state.update { it.copy(isLoading = true, error = null) }

        try {
            val newTracks = viewModel.repository.fetchRecommendations()
            // If we got fewer than 16, make up the difference with more tracks
            val needed = (16 - newTracks.size).coerceAtLeast(0)
            // For example, 10 recommendations give needed = 6 and one fetchMore(6) call, while 20
            // give needed = 0 and no extra call.
            val moreTracks = if (needed > 0) viewModel.repository.fetchMore(needed) else emptyList()
            viewModel._state.update { it.copy(isLoading = false, tracks = viewModel.repository.tracks.value) }
            // Pass all tracks (up to 16) for artwork
            val allTracks = (moreTracks + newTracks).take(16)
            viewModel.artworkRepository.attachArtwork(allTracks.map { it.name to it.artist })
        } catch (e: Exception) {
            viewModel._state.update { it.copy(isLoading = false, error = e.message ?: "Couldn't load recommendations") }
        }
    }
}
