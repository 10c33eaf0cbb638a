/*
 * A function object that passes the flag to setLiveTelemetryEnabled on the view model.
 */
package com.garvinor.app.ui.settings

class SetLiveTelemetryEnabled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setLiveTelemetryEnabled(enabled)
    }
}
