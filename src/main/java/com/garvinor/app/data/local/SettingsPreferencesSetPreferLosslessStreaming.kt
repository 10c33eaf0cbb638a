/*
 * Writes the prefer-lossless-streaming flag into the preferences being edited, as given.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPreferLosslessStreaming(enabled: Boolean) {
    this[SettingsPreferences.Keys.PREFER_LOSSLESS_STREAMING] = enabled
}
