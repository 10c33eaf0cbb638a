/*
 * Callback that clears focus and then runs a search for one fixed suggestion.
 */
package com.garvinor.app.ui.search

import androidx.compose.ui.focus.FocusManager

internal class SuggestionRunAction(private val focusManager: FocusManager, private val viewModel: SearchViewModel, private val suggestion: String) : () -> Unit {
    override fun invoke() {
        // Focus is cleared before the search, in the same order as RecentSearchRunAction.
        focusManager.clearFocus()
        viewModel.executeSearch(suggestion)
    }
}
