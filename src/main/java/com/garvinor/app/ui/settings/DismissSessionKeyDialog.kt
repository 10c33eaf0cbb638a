/*
 * A no-argument callback that forwards to the view model's dismissSessionKeyDialog.
 */
package com.garvinor.app.ui.settings

internal class DismissSessionKeyDialog(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.dismissSessionKeyDialog()
}
