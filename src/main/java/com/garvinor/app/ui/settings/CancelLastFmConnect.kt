/*
 * A no-argument function object that calls cancelLastFmConnect on the view model each time it is
 * invoked.
 */
package com.garvinor.app.ui.settings

class CancelLastFmConnect(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.cancelLastFmConnect()
}
