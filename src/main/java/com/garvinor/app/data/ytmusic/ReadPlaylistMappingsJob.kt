/*
 * Reads the stored playlist mappings, a JSON map with string keys in the "YtMusicPreferences"
 * store, and returns them keyed by Long local ids.
 */
package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import prefstore.PreferencesStore

class ReadPlaylistMappingsJob(
    private val store: LocalTrackState
) {
    suspend operator fun invoke(): Map<Long, YtPlaylistMapping> {
        val transcriptsStore = PreferencesStore.data(store.contextProvider.context(), "YtMusicPreferences")
        val preferences = transcriptsStore.first()
        val raw = preferences.asMap()[LocalTrackState.playlistMappingsKey] as? String ?: return emptyMap()
        // Any decoding failure yields an empty map rather than an exception.
        return runCatching {
            store.json.decodeFromString(MapSerializer(String.serializer(), YtPlaylistMapping.serializer()), raw)
                .mapNotNull { (key, value) -> key.toLongOrNull()?.let { it to value } }
                .toMap()
        }.getOrDefault(emptyMap())
    }
}
