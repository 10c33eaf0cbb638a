/*
 * Passes the chosen period string unchanged to the view model's setPeriod.
 */
package com.garvinor.app.ui.home

internal class SetPeriodAction(private val viewModel: FriendProfileViewModel) : (String) -> Unit {
    override fun invoke(period: String) {
        viewModel.setPeriod(period)
    }
}
