/*
 * Function object that passes each Boolean it receives to SettingsViewModel.setUseCustomFont.
 */
package com.garvinor.app.ui.settings

internal class SetUseCustomFont(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setUseCustomFont(value)
    }
}
