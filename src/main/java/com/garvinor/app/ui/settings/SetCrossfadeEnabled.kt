/*
 * Function object that passes each Boolean it receives to SettingsViewModel.setCrossfadeEnabled.
 */
package com.garvinor.app.ui.settings

internal class SetCrossfadeEnabled(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setCrossfadeEnabled(value)
    }
}
