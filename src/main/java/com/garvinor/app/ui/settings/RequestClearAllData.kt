/*
 * A no-argument function object that calls requestClearAllData on the view model each time it is
 * invoked.
 */
package com.garvinor.app.ui.settings

class RequestClearAllData(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.requestClearAllData()
}
