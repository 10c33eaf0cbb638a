/*
 * Wraps SearchViewModel.clearRecentSearches as a no-argument callback bound to one view model.
 */
package com.garvinor.app.ui.search

internal class ClearRecentSearchesReference(private val receiver: SearchViewModel) : () -> Unit {
    override fun invoke() {
        receiver.clearRecentSearches()
    }
}
