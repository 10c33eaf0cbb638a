/*
 * Adds or removes one playlist ID in the JSON string set under the pinned key, writing the result
 * back into the preferences being edited.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Pins / unpins a library playlist in the pinned-library set. Called from
 * the `edit { }` block in setPinned so the read + write happen atomically.
 */
internal suspend fun MutablePreferences.setPinnedPrefs(
    isPinned: Boolean,
    remotePlaylistId: String,
    ytMusicPreferences: YtMusicPreferences,
    scope: CoroutineScope,
) {
    // Matches the key by name and keeps the value only if it is a String; otherwise current starts
    // empty.
    val currentBlob = asMap().entries
        .firstOrNull { it.key.name == YtMusicPreferences.PINNED_LIBRARY_PLAYLIST_IDS_KEY.name }
        ?.value as? String
    val current: Set<String> = currentBlob?.let {
        // A blob that fails to decode counts as empty, so the next write overwrites it.
        runCatching {
            ytMusicPreferences.json.decodeFromString(
                SetSerializer(String.serializer()),
                it,
            )
        }.getOrNull()
    } ?: emptySet()
    val updated = if (isPinned) current + remotePlaylistId else current - remotePlaylistId
    // Unpinning the last ID removes the key instead of storing an empty set.
    if (updated.isEmpty()) {
        remove(YtMusicPreferences.PINNED_LIBRARY_PLAYLIST_IDS_KEY)
    } else {
        this[YtMusicPreferences.PINNED_LIBRARY_PLAYLIST_IDS_KEY] =
            ytMusicPreferences.json.encodeToString(
                SetSerializer(String.serializer()),
                updated,
            )
    }
}
