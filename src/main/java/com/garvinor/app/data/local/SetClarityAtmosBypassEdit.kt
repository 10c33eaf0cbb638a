/*
 * Writes the clarity Atmos-bypass flag as given into these mutable preferences, overwriting any
 * previous value.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setClarityAtmosBypassEdit(enabled: Boolean) {
    this[SettingsPreferences.Keys.CLARITY_ATMOS_BYPASS] = enabled
}
