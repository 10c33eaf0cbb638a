/*
 * Callback that removes one fixed query from the view model's recent searches.
 */
package com.garvinor.app.ui.search

internal class RecentSearchRemoveAction(private val viewModel: SearchViewModel, private val recentQuery: String) : () -> Unit {
    override fun invoke() {
        viewModel.removeRecentSearch(recentQuery)
    }
}
