/*
 * Wraps DiscoverViewModel.surpriseMe as a no-argument function to pass as a callback.
 */
package com.garvinor.app.ui.discover

internal class SurpriseMeAction(private val viewModel: DiscoverViewModel) : () -> Unit {
    override fun invoke() = viewModel.surpriseMe()
}
