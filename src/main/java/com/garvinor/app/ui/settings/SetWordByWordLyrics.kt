/*
 * Function object that passes each Boolean it receives to SettingsViewModel.setWordByWordLyrics.
 */
package com.garvinor.app.ui.settings

internal class SetWordByWordLyrics(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setWordByWordLyrics(value)
    }
}
