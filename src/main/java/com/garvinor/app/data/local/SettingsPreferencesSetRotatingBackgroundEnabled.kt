/*
 * Writes the rotating-background flag, kept under a key separate from the lyrics
 * rotating-background one.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setRotatingBackgroundEnabled(enabled: Boolean) {
    this[SettingsPreferences.Keys.ROTATING_BACKGROUND_ENABLED] = enabled
}
