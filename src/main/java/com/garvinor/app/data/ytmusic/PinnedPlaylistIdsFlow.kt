package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/**
 * [Flow] to collect the set of pinned library playlist IDs. An absent or corrupt
 * value decodes to an empty set (nothing pinned by default).
 */
internal class PinnedPlaylistIdsFlow(
    private val source: Flow<Preferences>,
    private val preferences: YtMusicPreferences,
) : Flow<Set<String>> {
    /**
     * Emits on every preferences snapshot, including changes to unrelated keys, so collectors may
     * see repeated equal sets.
     */
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        source.collect { prefs ->
            val key = YtMusicPreferences.PINNED_LIBRARY_PLAYLIST_IDS_KEY
            // Look the entry up by key name and read it only if it is stored as a string.
            val raw = prefs.asMap().entries.firstOrNull { it.key.name == key.name }?.value as? String
            // Any decoding exception becomes an empty set, so corrupt stored JSON reads as nothing
            // pinned rather than failing the collector.
            val ids = raw?.let {
                runCatching { preferences.json.decodeFromString(SetSerializer(String.serializer()), it) }.getOrNull()
            } ?: emptySet()
            collector.emit(ids)
        }
    }
}
