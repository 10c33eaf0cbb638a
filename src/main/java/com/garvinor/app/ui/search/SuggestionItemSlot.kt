package com.garvinor.app.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

/**
 * Renders one suggestion row of a lazy list: a tap searches the suggestion, the arrow only fills
 * it into the query.
 */
class SuggestionItemSlot(
    private val items: List<String>,
    private val focusManager: FocusManager,
    private val viewModel: SearchViewModel,
    private val stateDelegate: State<SearchUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list, so it must lie within items; an index past the
        // end throws.
        val text: String = items[index]
        // Reading the state here subscribes this row to SearchUiState changes, so a new query
        // recomposes it.
        val state: SearchUiState = stateDelegate.value
        // The click lambda is rebuilt only when the focus manager, view model or suggestion
        // text changes; otherwise the remembered instance is reused.
        val onClick = remember(focusManager, viewModel, text) { SuggestionRunAction(focusManager, viewModel, text) }
        // The fill action ignores the focus manager, so only the view model and text decide
        // whether it is rebuilt.
        val onFill = remember(viewModel, text) { SuggestionFillAction(viewModel, text) }
        // Suggestions are never marked as recent here; recent queries use their own row.
        SuggestionRow(text = text, query = state.query, isRecent = false, onClick = onClick, fillOnly = onFill)
    }
}
