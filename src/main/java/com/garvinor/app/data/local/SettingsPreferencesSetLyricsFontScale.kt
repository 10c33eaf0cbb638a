/*
 * Stores the lyrics font scale clamped to 0.7–1.5, so 2.0 is saved as 1.5.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLyricsFontScale(scale: Float) {
    this[SettingsPreferences.Keys.LYRICS_FONT_SCALE] = scale.coerceIn(0.7f, 1.5f)
}
