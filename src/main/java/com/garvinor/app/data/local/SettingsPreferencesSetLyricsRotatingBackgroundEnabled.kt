/*
 * Writes the lyrics rotating-background flag exactly as given, with no check or default applied.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLyricsRotatingBackgroundEnabled(enabled: Boolean) {
    this[SettingsPreferences.Keys.LYRICS_ROTATING_BACKGROUND_ENABLED] = enabled
}
