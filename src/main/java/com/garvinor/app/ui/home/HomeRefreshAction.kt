/*
 * Wraps the view model's refresh call as a no-argument function object that can be passed around.
 */
package com.garvinor.app.ui.home

internal class HomeRefreshAction(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
