/*
 * Writes the canvas-over-cellular flag as given into these mutable preferences, overwriting any
 * previous value.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCanvasOverCellularEdit(enabled: Boolean) {
    this[SettingsPreferences.Keys.CANVAS_OVER_CELLULAR] = enabled
}
