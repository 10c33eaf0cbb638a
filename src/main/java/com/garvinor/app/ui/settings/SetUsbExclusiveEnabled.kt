/*
 * Function object that passes each Boolean it receives straight to
 * SettingsViewModel.setUsbExclusiveEnabled.
 */
package com.garvinor.app.ui.settings

internal class SetUsbExclusiveEnabled(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setUsbExclusiveEnabled(value)
    }
}
