/*
 * Function object that passes each Boolean it receives straight to
 * SettingsViewModel.setKeepLyricsScreenAwake.
 */
package com.garvinor.app.ui.settings

internal class SetKeepLyricsScreenAwake1(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setKeepLyricsScreenAwake(value)
    }
}
