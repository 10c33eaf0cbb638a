/*
 * Stores the crossfade length clamped to 1..12 seconds, so 0 becomes 1 and 30 becomes 12.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCrossfadeSecondsEdit(seconds: Int) {
    this[SettingsPreferences.Keys.CROSSFADE_SECONDS] = seconds.coerceIn(1, 12)
}
