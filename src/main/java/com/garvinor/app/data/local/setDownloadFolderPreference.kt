/*
 * Writes the download folder name to preferences, storing only the result of
 * sanitizeDownloadFolderName.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setDownloadFolderPreference(name: String) {
    set(SettingsPreferences.Keys.DOWNLOAD_FOLDER, sanitizeDownloadFolderName(name))
}
