/*
 * Wraps the view model's togglePinned call as a callback that takes no arguments.
 */
package com.garvinor.app.ui.home

internal class TogglePinnedAction(private val viewModel: FriendProfileViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.togglePinned()
    }
}
