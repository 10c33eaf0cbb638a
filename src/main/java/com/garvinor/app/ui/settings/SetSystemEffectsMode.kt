/*
 * Function object that passes each Boolean it receives to SettingsViewModel.setSystemEffectsMode.
 */
package com.garvinor.app.ui.settings

internal class SetSystemEffectsMode(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setSystemEffectsMode(value)
    }
}
