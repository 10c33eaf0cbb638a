/*
 * Stores the download album sort id unchecked, so any string, including an unknown id, is written.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDownloadAlbumSortEdit(sortId: String) {
    this[SettingsPreferences.Keys.DOWNLOAD_ALBUM_SORT] = sortId
}
