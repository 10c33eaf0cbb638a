/*
 * Saves the download tree URI string, or clears it when none is given.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setDownloadTreeUriPreference(uriString: String) {
    // Blank or whitespace-only input removes the key instead of storing an empty string; anything
    // else is trimmed first.
    if (uriString.isBlank()) {
        remove(SettingsPreferences.Keys.DOWNLOAD_TREE_URI)
    } else {
        set(SettingsPreferences.Keys.DOWNLOAD_TREE_URI, uriString.trim())
    }
}
