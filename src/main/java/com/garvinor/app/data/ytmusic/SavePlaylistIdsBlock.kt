/*
 * Stores the given playlist id list through SavePlaylistsAction in one DataStore edit; unlike the
 * mappings task, errors reach the caller.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

class SavePlaylistIdsBlock(
    private val preferences: YtMusicPreferences,
    private val playlists: List<String>,
) {
    suspend fun run(): Preferences =
        preferences.store.edit(SavePlaylistsAction(preferences, playlists))
}
