/*
 * A no-argument function object that calls disconnectLastFm on the view model each time it is
 * invoked.
 */
package com.garvinor.app.ui.settings

class DisconnectLastFm(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.disconnectLastFm()
}
