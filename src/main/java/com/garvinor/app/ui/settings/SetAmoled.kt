/*
 * Function object that passes each Boolean it receives straight to SettingsViewModel.setAmoled.
 */
package com.garvinor.app.ui.settings

internal class SetAmoled(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setAmoled(value)
    }
}
