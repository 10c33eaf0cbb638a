/*
 * Wraps the view model's refresh call as a callback that takes no arguments.
 */
package com.garvinor.app.ui.home

internal class RefreshAction(private val viewModel: FriendProfileViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
