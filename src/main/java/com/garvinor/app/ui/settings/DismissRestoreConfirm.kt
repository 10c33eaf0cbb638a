/*
 * A no-argument callback that forwards to the view model's dismissRestoreConfirm.
 */
package com.garvinor.app.ui.settings

internal class DismissRestoreConfirm(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.dismissRestoreConfirm()
}
