/*
 * Holds played tracks and exposes them filtered by a search query, newest first. The entries, the
 * loading flag and the query live in mutable flows. uiState recombines them with the stored
 * preference values whenever any of them emits. Both derived flows stay active five seconds after
 * their last collector leaves. init launches HomeUiState with this view model in viewModelScope.
 */
package app.ui.settings

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.ScrobblerPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ScrobblerViewModel(
    val app: Application,
    val scrobblerPreferences: ScrobblerPreferences
) : ViewModel() {
    val entries = MutableStateFlow<List<EnrichedTrackResponse>>(emptyList())
    val loading = MutableStateFlow(true)
    val isLoading = loading.asStateFlow()
    val searchQuery = MutableStateFlow("")
    val query = searchQuery.asStateFlow()

    /**
     * Preference data as a set; it is empty until the preference flow first emits.
     */
    val storedValues = scrobblerPreferences.data.map {
        it.toSet()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptySet())

    val uiState: StateFlow<List<EnrichedTrackResponse>> = combine(
        entries, searchQuery, storedValues
    ) { q, query, deep ->
        q.filterNot { query.isNotBlank() && !it.track.contains(query, true) && !(it.artist?.contains(query, true) ?: false) }.sortedByDescending { it.playedAt }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    init {
        viewModelScope.launch {
            HomeUiState(this@ScrobblerViewModel)
        }
    }
}
