/*
 * Loads the 50 most recent tracks once, setting isLoadingRecent while the request runs and
 * clearing it either way; a failure leaves recentTracks unchanged.
 */
package app.home

import kotlinx.coroutines.flow.update

internal class StatePollJob(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(): Unit {
        viewModel.uiState.update { it.copy(isLoadingRecent = true) }
        viewModel.repository.fetchRecentTracks(50).fold(
            onSuccess = { tracks ->
                viewModel.uiState.update { it.copy(recentTracks = tracks, isLoadingRecent = false) }
            },
            onFailure = {
                viewModel.uiState.update { it.copy(isLoadingRecent = false) }
            },
        )
    }
}
