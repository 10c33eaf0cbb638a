/*
 * Stores whether history sync is on; clearConnection neither removes nor resets this key, so it
 * outlives a disconnect.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.HISTORY_SYNC_ENABLED_KEY

internal fun setHistorySyncEnabled(
    preferences: MutablePreferences,
    enabled: Boolean
) {
    preferences[HISTORY_SYNC_ENABLED_KEY] = enabled
}
