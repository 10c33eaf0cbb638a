/*
 * Stores the lyrics offset in milliseconds clamped to ±10 seconds, so -15000 is saved as -10000.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLyricsOffsetMs(offsetMs: Long) {
    this[SettingsPreferences.Keys.LYRICS_OFFSET_MS] = offsetMs.coerceIn(-10_000L, 10_000L)
}
