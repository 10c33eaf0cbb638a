/*
 * Wraps DiscoverViewModel.loadInitial as a no-argument function to pass as a callback.
 */
package com.garvinor.app.ui.discover

internal class LoadInitialAction(private val viewModel: DiscoverViewModel) : () -> Unit {
    override fun invoke() = viewModel.loadInitial()
}
