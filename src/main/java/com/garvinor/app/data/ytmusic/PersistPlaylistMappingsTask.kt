/*
 * Saves the playlist mapping table through SaveSyncMapAction in one DataStore edit, and turns any
 * thrown failure into a failed Result.
 */
package com.garvinor.app.data.ytmusic

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

class PersistPlaylistMappingsTask(
    private val preferences: YtMusicPreferences,
    private val mappings: Map<String, List<String>>,
) {
    suspend fun run(): Result<Preferences> {
        // A failure is logged as a warning and not rethrown, so callers must check the Result.
        return runCatching {
            preferences.store.edit(SaveSyncMapAction(preferences, mappings))
        }.onFailure { ex ->
            Log.w("YtMusicPreferences", "Failed to persist YT playlist mappings", ex)
        }
    }
}
