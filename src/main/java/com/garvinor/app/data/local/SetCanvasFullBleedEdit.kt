/*
 * Writes the canvas full-bleed flag as given into these mutable preferences, overwriting any
 * previous value.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCanvasFullBleedEdit(enabled: Boolean) {
    this[SettingsPreferences.Keys.CANVAS_FULL_BLEED] = enabled
}
