/*
 * Stores the song sort id string unchanged, with no check that it matches a known id.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setDownloadSongSortPreference(sortId: String) {
    set(SettingsPreferences.Keys.DOWNLOAD_SONG_SORT, sortId)
}
