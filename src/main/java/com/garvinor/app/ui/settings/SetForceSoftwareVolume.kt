/*
 * Function object that passes each Boolean it receives straight to
 * SettingsViewModel.setForceSoftwareVolume.
 */
package com.garvinor.app.ui.settings

internal class SetForceSoftwareVolume(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setForceSoftwareVolume(value)
    }
}
