/*
 * Writes the download quality to preferences, never storing a value outside the allowed list.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setDownloadQualityPreference(quality: Int) {
    // Any value not in DOWNLOAD_QUALITIES is replaced by 27 before storing.
    val safeQuality = if (quality in SettingsPreferences.DOWNLOAD_QUALITIES) quality else 27
    set(SettingsPreferences.Keys.DOWNLOAD_QUALITY, safeQuality)
}
