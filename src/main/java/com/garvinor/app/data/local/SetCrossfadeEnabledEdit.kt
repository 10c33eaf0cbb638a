/*
 * Writes the crossfade-enabled flag as given into these mutable preferences, overwriting any
 * previous value.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCrossfadeEnabledEdit(enabled: Boolean) {
    this[SettingsPreferences.Keys.CROSSFADE_ENABLED] = enabled
}
