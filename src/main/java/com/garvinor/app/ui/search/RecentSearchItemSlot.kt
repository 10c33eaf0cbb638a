/*
 * Renders one recent-search row of a lazy list by index, giving RecentSearchRow a run action and a
 * remove action for that query.
 */
package com.garvinor.app.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

class RecentSearchItemSlot(
    private val items: List<String>,
    private val focusManager: FocusManager,
    private val viewModel: SearchViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item: String = items[index]
        // Remembered so recomposition reuses the action; it is rebuilt only when the focus
        // manager, view model or query changes.
        val onClick = remember(focusManager, viewModel, item) { RecentSearchRunAction(focusManager, viewModel, item) }
        val removeClick = remember(viewModel, item) { RecentSearchRemoveAction(viewModel, item) }
        RecentSearchRow(query = item, onClick = onClick, removeClick = removeClick)
    }
}
