/*
 * Records the last sync time as given in millis, overwriting any earlier value; clearConnection
 * leaves it in place.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.LAST_SYNC_KEY

internal fun setLastSyncAt(preferences: MutablePreferences, millis: Long) {
    preferences[LAST_SYNC_KEY] = millis
}
