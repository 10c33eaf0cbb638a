/*
 * Function object that passes each Boolean it receives straight to
 * SettingsViewModel.setInternalDirectEnabled.
 */
package com.garvinor.app.ui.settings

internal class SetInternalDirectEnabled(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setInternalDirectEnabled(value)
    }
}
