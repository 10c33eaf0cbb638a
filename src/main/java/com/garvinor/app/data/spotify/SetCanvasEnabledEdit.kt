/*
 * Writes the canvas-enabled flag into a preferences edit, replacing any earlier value.
 */
package com.garvinor.app.data.spotify

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCanvasEnabledEdit(enabled: Boolean) {
    this[SpotifyPreferences.CANVAS_ENABLED_KEY] = enabled
}
