/*
 * Function object that passes each Boolean it receives straight to
 * SettingsViewModel.setWavySeekbarEnabled.
 */
package com.garvinor.app.ui.settings

internal class SetWavySeekbarEnabled(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setWavySeekbarEnabled(value)
    }
}
