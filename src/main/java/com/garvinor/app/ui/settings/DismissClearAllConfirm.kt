/*
 * A no-argument callback that forwards to the view model's dismissClearAllConfirm.
 */
package com.garvinor.app.ui.settings

internal class DismissClearAllConfirm(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissClearAllConfirm()
    }
}
