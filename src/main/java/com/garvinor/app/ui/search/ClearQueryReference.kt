/*
 * Wraps SearchViewModel.clearQuery as a no-argument callback bound to one view model.
 */
package com.garvinor.app.ui.search

internal class ClearQueryReference(private val receiver: SearchViewModel) : () -> Unit {
    override fun invoke() {
        receiver.clearQuery()
    }
}
