/*
 * Stores the clarity preset clamped to 0..3, so 7 is saved as 3 and -2 as 0.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setClarityPresetEdit(preset: Int) {
    this[SettingsPreferences.Keys.CLARITY_PRESET] = preset.coerceIn(0, 3)
}
