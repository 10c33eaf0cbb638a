/*
 * Collects the DAO's observeAll flow into a StateFlow in viewModelScope, holding an empty list
 * until the first emission.
 */
package app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recommendation.GenerateRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/** Exposes the repository's list as state for the UI. */
class GenerateViewModel(
    val repository: GenerateRepository,
) : ViewModel() {

    /**
     * WhileSubscribed(5_000L) keeps the upstream collection running five seconds after the last
     * collector leaves, so a quick resubscribe does not restart it.
     */
    val uiState =
        repository.dao.observeAll().stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000L),
            initialValue = emptyList(),
        )
}
