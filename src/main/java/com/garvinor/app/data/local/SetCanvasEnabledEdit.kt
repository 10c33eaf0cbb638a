/*
 * Writes the canvas-enabled flag as given into these mutable preferences, overwriting any previous
 * value.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCanvasEnabledEdit(enabled: Boolean) {
    this[SettingsPreferences.Keys.CANVAS_ENABLED] = enabled
}
