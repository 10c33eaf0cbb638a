package app.home.ui

import kotlinx.coroutines.flow.update

class RetryRecommendationsAction(
    private val viewModel: RecommendationsViewModel,
) {
    suspend fun execute() {
        // Refresh runs after isLoading is set and inside the try, so a failure sets the error.
        viewModel._state.update { it.copy(isLoading = true) }
        try {
            viewModel.repository.refresh()
            // Fetch 16 fresh tracks after the refresh
            viewModel.repository.fetchMore(16)
            viewModel._state.update { it.copy(isLoading = false, tracks = viewModel.repository.tracks.value) }
        } catch (e: Exception) {
            // Error may become null when the exception has no message.
            viewModel._state.update { it.copy(isLoading = false, error = e.message) }
        }
    }
}
