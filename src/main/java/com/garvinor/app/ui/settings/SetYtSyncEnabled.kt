/*
 * A function object that passes the flag to setYtSyncEnabled on the view model.
 */
package com.garvinor.app.ui.settings

class SetYtSyncEnabled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setYtSyncEnabled(enabled)
}
