/*
 * Function object that passes each Boolean it receives straight to
 * SettingsViewModel.setClarityAtmosBypass.
 */
package com.garvinor.app.ui.settings

internal class SetClarityAtmosBypass(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setClarityAtmosBypass(value)
    }
}
