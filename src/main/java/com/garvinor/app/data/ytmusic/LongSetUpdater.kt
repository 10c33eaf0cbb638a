/*
 * Rewrites the synced playlist id set inside a DataStore edit: the stored JSON is decoded, the id
 * added or removed, and the set re-encoded under the same key.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/** Adds or removes [itemId] in the id set stored as JSON, starting from [ids] when nothing valid is stored. */
class LongSetUpdater(private val ids: List<Long>, private val add: Boolean, private val itemId: Long, private val store: YtMusicPreferences) {
    fun apply(prefs: MutablePreferences) {
        val key = YtMusicPreferences.SYNCED_PLAYLIST_IDS_KEY
        val rawValue = prefs.asMap().entries.firstOrNull { entry -> entry.key.name == key.name }?.value as? String
        val serializer = SetSerializer(Long.serializer())
        // A missing, non-string or undecodable value falls back to the given list, deduplicated in
        // order.
        val values = rawValue?.let { value ->
            try {
                store.json.decodeFromString(serializer, value)
            } catch (_: Throwable) {
                null
            }
        } ?: ids.toCollection(LinkedHashSet())
        // Adding a present id or removing an absent one still writes the value back.
        prefs[key] = store.json.encodeToString(serializer, if (add) values + itemId else values - itemId)
    }
}
