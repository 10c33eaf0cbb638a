/*
 * Passes each Boolean to setDownloadLyrics, with the same effect as SetDownloadLyrics1.
 */
package com.garvinor.app.ui.settings

internal class SetDownloadLyrics2(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setDownloadLyrics(value)
    }
}
