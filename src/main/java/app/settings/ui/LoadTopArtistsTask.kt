/*
 * Launches a top-artists load in viewModelScope that raises isSearching, then stores the results
 * or the exception message.
 */
package app.settings.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun MixViewModel.loadTopArtists() {
    viewModelScope.launch {
        // The flag is raised before the request so the UI can show progress; both outcomes lower
        // it.
        uiStateFlow.update { it.copy(isSearching = true) }
        try {
            val results = repository.loadTopArtists()
            uiStateFlow.update {
                it.copy(
                    seedTrackResults = results,
                    isSearching = false,
                )
            }
        } catch (e: Exception) {
            // e.message may be null, which leaves error null.
            uiStateFlow.update {
                it.copy(
                    isSearching = false,
                    error = e.message,
                )
            }
        }
    }
}
