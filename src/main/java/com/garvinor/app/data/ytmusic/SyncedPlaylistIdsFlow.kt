package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/**
 * [Flow] to collect the set of locally-synced playlist IDs. An absent or corrupt
 * value decodes to `null`.
 */
internal class SyncedPlaylistIdsFlow(
    private val source: Flow<Preferences>,
    private val preferences: YtMusicPreferences,
) : Flow<Set<Long>?> {
    /**
     * Emits once per preferences snapshot from the source, so an unchanged value is emitted again
     * whenever any other preference changes.
     */
    override suspend fun collect(collector: FlowCollector<Set<Long>?>) {
        source.collect { prefs ->
            val key = YtMusicPreferences.SYNCED_PLAYLIST_IDS_KEY
            // Look the entry up by key name and read it only if it is stored as a string.
            val raw = prefs.asMap().entries.firstOrNull { it.key.name == key.name }?.value as? String
            val ids = raw?.let {
                // Decode failure is swallowed and emitted as null, the same as an absent key, so
                // collectors cannot tell corrupt from unset.
                runCatching { preferences.json.decodeFromString(SetSerializer(Long.serializer()), it) }.getOrNull()
            }
            collector.emit(ids)
        }
    }
}
