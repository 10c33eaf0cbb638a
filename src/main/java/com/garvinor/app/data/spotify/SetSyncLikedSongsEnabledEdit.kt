/*
 * Writes the liked-songs sync flag into a preferences edit, replacing any earlier value.
 */
package com.garvinor.app.data.spotify

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSyncLikedSongsEnabledEdit(enabled: Boolean) {
    this[SpotifyPreferences.SYNC_LIKED_SONGS_KEY] = enabled
}
