/*
 * Function object that passes each Boolean it receives to SettingsViewModel.setDownloadLyrics.
 */
package com.garvinor.app.ui.settings

internal class SetDownloadLyrics1(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setDownloadLyrics(value)
    }
}
