/*
 * Passes the selected profile tab unchanged to the view model's setTab.
 */
package com.garvinor.app.ui.home

internal class SetTabAction(private val viewModel: FriendProfileViewModel) : (FriendProfileTab) -> Unit {
    override fun invoke(tab: FriendProfileTab) {
        viewModel.setTab(tab)
    }
}
