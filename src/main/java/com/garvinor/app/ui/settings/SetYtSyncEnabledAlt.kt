/*
 * Makes the same setYtSyncEnabled call on the view model as SetYtSyncEnabled.
 */
package com.garvinor.app.ui.settings

class SetYtSyncEnabledAlt(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setYtSyncEnabled(enabled)
}
