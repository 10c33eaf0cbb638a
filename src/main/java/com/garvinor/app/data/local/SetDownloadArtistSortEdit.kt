/*
 * Stores the download artist sort id unchecked, so any string, including an unknown id, is
 * written.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDownloadArtistSortEdit(sortId: String) {
    this[SettingsPreferences.Keys.DOWNLOAD_ARTIST_SORT] = sortId
}
