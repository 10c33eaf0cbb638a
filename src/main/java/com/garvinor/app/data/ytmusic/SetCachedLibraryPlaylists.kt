/*
 * Replaces the cached library playlists with the given list, serialized to JSON.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.LIBRARY_CACHE_KEY

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun setCachedLibraryPlaylists(
    preferences: MutablePreferences,
    json: Json,
    playlists: List<YtCachedLibraryPlaylist>
) {
    // An empty list is written as [] and the key is kept, whereas clearConnection removes it.
    preferences[LIBRARY_CACHE_KEY] = json.encodeToString(playlists)
}
