/*
 * Toggles one playlist in the stored JSON set of hidden IDs by reading the set, editing it and
 * writing it back, and removes the key when the set becomes empty.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.HIDDEN_LIBRARY_PLAYLIST_IDS_KEY

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun setLibraryPlaylistVisible(
    preferences: MutablePreferences,
    json: Json,
    visible: Boolean,
    playlistId: String
) {
    // A stored value that is not a string or fails to parse counts as no hidden playlists
    val previous = (preferences.asMap().entries
        .firstOrNull { it.key.name == HIDDEN_LIBRARY_PLAYLIST_IDS_KEY.name }?.value as? String)
        ?.let { raw -> runCatching { json.decodeFromString<Set<String>>(raw) }.getOrNull() }
        .orEmpty()
    // Showing removes the id and hiding adds it, and both do nothing when the set already matches:
    // hiding "a" twice leaves {"a"}.
    val updated = if (visible) previous - playlistId else previous + playlistId
    // An empty set drops the key, so showing the last hidden playlist gives the same stored state
    // as setAllLibraryPlaylistsVisible with visible true.
    if (updated.isEmpty()) {
        preferences.remove(HIDDEN_LIBRARY_PLAYLIST_IDS_KEY)
    } else {
        preferences[HIDDEN_LIBRARY_PLAYLIST_IDS_KEY] = json.encodeToString(updated)
    }
}
