/*
 * Callback that sets the view model's query to one fixed suggestion.
 */
package com.garvinor.app.ui.search

internal class SuggestionFillAction(private val viewModel: SearchViewModel, private val suggestion: String) : () -> Unit {
    override fun invoke() {
        viewModel.setQuery(suggestion)
    }
}
