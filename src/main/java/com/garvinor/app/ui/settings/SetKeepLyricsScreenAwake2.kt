/*
 * Passes each Boolean to setKeepLyricsScreenAwake, with the same effect as
 * SetKeepLyricsScreenAwake1.
 */
package com.garvinor.app.ui.settings

internal class SetKeepLyricsScreenAwake2(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setKeepLyricsScreenAwake(value)
    }
}
