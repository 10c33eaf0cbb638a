/*
 * A function object that passes the flag to setYtHistorySyncEnabled on the view model.
 */
package com.garvinor.app.ui.settings

class SetYtHistorySyncEnabled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setYtHistorySyncEnabled(enabled)
}
