/*
 * Draws one recent-search row in a lazy list from the entry at the given index. Tapping the row
 * runs that query, and the second callback copies the query into the search field.
 */
package com.garvinor.app.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager

class SearchRecentItemContent(private val items: List<String>, private val focusManager: FocusManager, private val viewModel: SearchViewModel, private val state: State<SearchUiState>) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list access throws.
        val recentQuery = items[index]
        SuggestionRow(recentQuery, state.value.query, true, {
                // Focus is cleared before the search, in the same order as RecentSearchRunAction.
                focusManager.clearFocus()
                viewModel.executeSearch(recentQuery)
            }, { viewModel.setQuery(recentQuery) })
    }
}
