/*
 * Wraps SearchViewModel.setQuery as a one-argument callback bound to one view model.
 */
package com.garvinor.app.ui.search

internal class SetQueryReference(private val receiver: SearchViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        receiver.setQuery(query)
    }
}
