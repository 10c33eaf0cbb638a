/*
 * Runs ToggleSecondaryIdSetEdit as one DataStore edit and returns the resulting preferences.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

class LaunchIdSetToggle(
    private val preferences: YtMusicPreferences,
    private val itemId: String,
    private val enable: Boolean,
) {
    /**
     * enable fills the edit's disable parameter, so true removes itemId from the set.
     */
    suspend fun run(): Preferences =
        preferences.store.edit(ToggleSecondaryIdSetEdit(enable, itemId, preferences))
}
