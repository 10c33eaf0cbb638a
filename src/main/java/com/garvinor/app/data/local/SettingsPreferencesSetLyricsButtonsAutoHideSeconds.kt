/*
 * Writes the lyrics buttons auto-hide delay only after passing it through
 * sanitizeLyricsButtonsAutoHideSeconds.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLyricsButtonsAutoHideSeconds(seconds: Int) {
    this[SettingsPreferences.Keys.LYRICS_BUTTONS_AUTO_HIDE_SECONDS] = sanitizeLyricsButtonsAutoHideSeconds(seconds)
}
