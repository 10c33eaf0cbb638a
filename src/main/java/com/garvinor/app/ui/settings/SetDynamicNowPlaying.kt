/*
 * Function object that passes each Boolean it receives to SettingsViewModel.setDynamicNowPlaying.
 */
package com.garvinor.app.ui.settings

internal class SetDynamicNowPlaying(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setDynamicNowPlaying(value)
    }
}
