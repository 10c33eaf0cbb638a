/*
 * Persists a DownloadFolderStructure by storing only its id under DOWNLOAD_STRUCTURE, not the
 * object itself.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setDownloadStructurePreference(structure: DownloadFolderStructure) {
    set(SettingsPreferences.Keys.DOWNLOAD_STRUCTURE, structure.id)
}
