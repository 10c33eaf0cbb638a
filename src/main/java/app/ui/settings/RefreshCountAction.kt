/*
 * Reads the recommendation exclusion count from the repository and stores it in the settings UI
 * state.
 */
package app.ui.settings

import kotlinx.coroutines.flow.update

class RefreshCountAction(
    private val viewModel: SettingsViewModel
) {
    suspend fun run() {
        val count = viewModel.generateRepository.exclusionCount()
        viewModel.uiState.update { it.copy(recommendationExclusionCount = count) }
    }
}
