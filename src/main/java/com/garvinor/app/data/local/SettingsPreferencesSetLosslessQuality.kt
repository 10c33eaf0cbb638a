package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the quality only if it is one of LOSSLESS_QUALITIES; any other value stores 27.
 */
internal fun MutablePreferences.setLosslessQuality(quality: Int) {
    // Unsupported qualities fall back to the default
    this[SettingsPreferences.Keys.LOSSLESS_QUALITY] = quality.takeIf { it in SettingsPreferences.LOSSLESS_QUALITIES }
        ?: 27
}
