/*
 * Runs one fetch of generated tracks for the view model, setting isSearchingSeed before the call
 * and clearing it whether the fetch succeeds or throws.
 */
package app.settings.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class GenerateCoroutine(
    val viewModel: MixViewModel,
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiStateFlow.update { it.copy(isSearchingSeed = true) }
        try {
            val tracks = viewModel.repository.fetchGeneratedTracks()
            viewModel.uiStateFlow.update { it.copy(seedArtistResults = tracks, isSearchingSeed = false) }
        } catch (e: Exception) {
            // Any exception's message, which may be null, becomes the error.
            viewModel.uiStateFlow.update { it.copy(error = e.message, isSearchingSeed = false) }
        }
    }
}
