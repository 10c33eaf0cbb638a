/*
 * Reads the cached library playlists, stored as one JSON string in the "YtMusicPreferences" store,
 * and decodes them into a list.
 */
package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import prefstore.PreferencesStore

class ReadCachedLibraryPlaylistsJob(
    private val store: LocalTrackState
) {
    suspend operator fun invoke(): List<YtCachedLibraryPlaylist> {
        val transcriptsStore = PreferencesStore.data(store.contextProvider.context(), "YtMusicPreferences")
        val preferences = transcriptsStore.first()
        // A missing key or a non-string value yields an empty list.
        val raw = preferences.asMap()[LocalTrackState.cachedLibraryPlaylistsKey] as? String ?: return emptyList()
        // Malformed JSON also yields an empty list instead of throwing.
        return runCatching {
            store.json.decodeFromString(ListSerializer(YtCachedLibraryPlaylist.serializer()), raw)
        }.getOrDefault(emptyList())
    }
}
