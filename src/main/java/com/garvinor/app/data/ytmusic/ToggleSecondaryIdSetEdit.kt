/*
 * Adds or removes one id in the JSON string set under HIDDEN_LIBRARY_PLAYLIST_IDS_KEY, as the
 * transform for a DataStore edit: it decodes the stored set, applies the change and writes it back
 * or deletes the key.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

class ToggleSecondaryIdSetEdit(
    private val disable: Boolean,
    private val itemId: String,
    private val preferences: YtMusicPreferences,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(snapshot: MutablePreferences) {
        val key = YtMusicPreferences.HIDDEN_LIBRARY_PLAYLIST_IDS_KEY
        // The entry is matched by key name, and a value that is not a String becomes null.
        val raw = snapshot.asMap().entries
            .firstOrNull { (existingKey, _) -> existingKey.name == key.name }
            ?.value as? String
        // An absent or undecodable value counts as an empty set, so bad data is replaced on write.
        val current = raw?.let { decoded ->
            runCatching {
                preferences.json.decodeFromString(SetSerializer(String.serializer()), decoded)
            }.getOrNull()
        }.orEmpty()

        // With current {a}, itemId b and disable false, the result is {a, b}; repeating the call
        // leaves it unchanged.
        val updated =
            if (disable) current - itemId
            else current + itemId

        // An empty set deletes the key instead of storing an empty JSON array.
        if (updated.isEmpty()) {
            snapshot.remove(key)
        } else {
            snapshot[key] = preferences.json.encodeToString(
                SetSerializer(String.serializer()),
                updated,
            )
        }
    }
}
