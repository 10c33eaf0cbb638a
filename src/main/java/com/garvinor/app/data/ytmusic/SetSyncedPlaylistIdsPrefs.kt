package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Persists the selected playlist IDs, or clears them when null. Called from the `edit { }` block in
 * setSyncedPlaylistIds.
 */
internal suspend fun MutablePreferences.setSyncedPlaylistIdsPrefs(
    ids: Set<Long>?,
    ytMusicPreferences: YtMusicPreferences,
) {
    // Null means "no selection" and removes the key; an empty set is still stored, so the two stay
    // distinguishable.
    if (ids == null) {
        remove(YtMusicPreferences.SYNCED_PLAYLIST_IDS_KEY)
    } else {
        this[YtMusicPreferences.SYNCED_PLAYLIST_IDS_KEY] = ytMusicPreferences.json
            .encodeToString(SetSerializer(Long.serializer()), ids)
    }
}
