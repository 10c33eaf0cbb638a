/*
 * Shows or hides every library playlist at once by rewriting the stored set of hidden playlist
 * IDs.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.HIDDEN_LIBRARY_PLAYLIST_IDS_KEY

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun setAllLibraryPlaylistsVisible(
    preferences: MutablePreferences,
    json: Json,
    visible: Boolean,
    playlistIds: Set<String>
) {
    // Showing all drops the key, and playlistIds is ignored here.
    if (visible) {
        preferences.remove(HIDDEN_LIBRARY_PLAYLIST_IDS_KEY)
    } else {
        // Replaces any earlier set; an empty set is stored as [] and not removed.
        preferences[HIDDEN_LIBRARY_PLAYLIST_IDS_KEY] =
            json.encodeToString(playlistIds)
    }
}
