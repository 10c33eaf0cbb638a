/*
 * Adds or removes one playlist id in the stored set of synced ids inside a DataStore edit, writing
 * the set back as JSON.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

private class TogglePlaylistSyncEdit(
  private val allPlaylistIds: List<Long>,
  private val enabled: Boolean,
  private val playlistId: Long,
  private val owner: YtMusicPreferences,
) {
  fun edit(preferences: MutablePreferences) {
    // Matched by key name and cast, so a value of another type reads as absent.
    val existing =
      preferences
        .asMap()
        .entries
        .firstOrNull { it.key.name == YtMusicPreferences.SYNCED_PLAYLIST_IDS_KEY.name }
        ?.value
        as? String
    // A missing or undecodable value starts from all playlist ids: disabling 3 among [1, 2, 3]
    // saves [1, 2].
    val current =
      existing
        ?.let { runCatching { owner.json.decodeFromString<Set<Long>>(it) }.getOrNull() }
        ?: allPlaylistIds.toSet()
    val next = if (enabled) current + playlistId else current - playlistId
    preferences[YtMusicPreferences.SYNCED_PLAYLIST_IDS_KEY] = owner.json.encodeToString(next)
  }
}
