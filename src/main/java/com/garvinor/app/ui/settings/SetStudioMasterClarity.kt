/*
 * Function object that passes each Boolean it receives to
 * SettingsViewModel.setStudioMasterClarity.
 */
package com.garvinor.app.ui.settings

internal class SetStudioMasterClarity(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = receiver.setStudioMasterClarity(value)
}
