/*
 * Wraps genre-screen commands as objects built from a GenresViewModel and a genre, each run by
 * calling it with no arguments. They read or reset the view model's shared UI state. The two
 * discovery actions launch a coroutine in the view model's scope that calls the repository, then
 * hand the tracks to the player view model or append them to the detail list. Failures are logged
 * and written to the state's error field.
 */
package app.genres

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

sealed class GenreActions(
    private val viewModel: GenresViewModel,
    private val genre: String
) : () -> Unit {
    class GenerateDiscovery(vm: GenresViewModel, g: String) : GenreActions(vm, g) {
        override fun invoke() {
            // The current tracks and mode are captured before the coroutine starts
            val detailTracks = viewModel._uiState.value.detailTracks
            val isDiscoverMode = viewModel._uiState.value.isDiscoverMode
            viewModel.viewModelScope.launch {
                // Only the first detail track seeds the radio; with no tracks loaded the coroutine
                // ends with no state change and no error.
                val trackId = detailTracks.firstOrNull()?.videoId ?: return@launch
                viewModel.repository.generateDiscoveryRadio(trackId).onSuccess { tracks ->
                    val shuffled = tracks.shuffled().take(100)
                    // At most 100 shuffled tracks are passed on; in discover mode they start a
                    // discovery session, otherwise the queue plays from index 0.
                    if (isDiscoverMode) viewModel.playerViewModel.startDiscoveryMode(shuffled) else viewModel.playerViewModel.playQueue(shuffled, 0)
                }.onFailure { e ->
                    Logger.e(e, tag = "GenresViewModel") { "Failed to generate discovery radio" }
                    viewModel._uiState.update { it.copy(error = "Failed to generate radio: ${e.message}") }
                }
            }
        }
    }

    class DiscoverFromGenre(vm: GenresViewModel, g: String) : GenreActions(vm, g) {
        override fun invoke() {
            viewModel.viewModelScope.launch {
                // Unlike GenerateDiscovery, the state is read inside the coroutine, and every
                // loaded track id is sent rather than just the first.
                val trackIds = viewModel._uiState.value.detailTracks.map { it.videoId }
                if (trackIds.isEmpty()) return@launch
                viewModel.repository.generateDiscoveryRadioFromGenre(trackIds).onSuccess { tracks ->
                    val shuffled = tracks.shuffled()
                    shuffled.forEach { it.isDiscovery = true }
                    // The flagged results go after the existing tracks, so 20 loaded plus 30 found
                    // gives a list of 50 whose last 30 are marked as discovery.
                    viewModel._uiState.update { it.copy(detailTracks = it.detailTracks + shuffled) }
                }.onFailure { e ->
                    Logger.e(e, tag = "GenresViewModel") { "Failed to discover genre" }
                    viewModel._uiState.update { it.copy(error = "Discovery failed: ${e.message}") }
                }
            }
        }
    }

    class PlayAll(vm: GenresViewModel, g: String) : GenreActions(vm, g) {
        override fun invoke() {
            // Clears the list, resets paging to page 1 with more pages expected, shows loading and
            // turns discover mode off before fetchTracks(true) reloads.
            viewModel._uiState.update {
                it.copy(
                    detailTracks = emptyList(),
                    detailPage = 1,
                    detailHasMore = true,
                    isLoading = true,
                    isDiscoverMode = false
                )
            }
            viewModel.fetchTracks(true)
        }
    }
}
