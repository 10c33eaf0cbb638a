/*
 * Searches artists by seedArtistQuery in viewModelScope, raising isSearching around the call and
 * storing the results or the exception message.
 */
package app.settings.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun MixViewModel.searchArtists() {
    // The query is read before launching, so later edits don't change this search.
    val query = uiStateFlow.value.seedArtistQuery
    viewModelScope.launch {
        uiStateFlow.update { it.copy(isSearching = true) }
        try {
            val results = repository.searchArtists(query)
            uiStateFlow.update {
                it.copy(seedArtistResults = results, isSearching = false)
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
