/*
 * A no-argument function object that calls clearApiKey on the view model each time it is invoked.
 */
package com.garvinor.app.ui.settings

class ClearApiKey(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.clearApiKey()
}
