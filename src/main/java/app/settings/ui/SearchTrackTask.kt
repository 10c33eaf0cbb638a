/*
 * Searches tracks by the seed track and artist names in viewModelScope, raising isSearching around
 * the call and storing the results or the exception message.
 */
package app.settings.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun MixViewModel.searchTracks() {
    // State is captured before launch, so both names come from the moment of the call.
    val current = uiStateFlow.value
    viewModelScope.launch {
        uiStateFlow.update { it.copy(isSearching = true) }
        try {
            val results = repository.searchTracks(
                current.seedTrackName,
                current.seedArtistName.ifBlank { null },
            )
            uiStateFlow.update {
                it.copy(seedTrackResults = results, isSearching = false)
            }
        } catch (e: Exception) {
            uiStateFlow.update {
                it.copy(
                    isSearching = false,
                    error = e.message,
                )
            }
        }
    }
}
