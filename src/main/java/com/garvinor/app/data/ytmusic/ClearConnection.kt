/*
 * Wipes the stored connection from the given preferences: eleven keys are removed and the sync
 * flag is written as false rather than dropped. The history sync flag and last sync time are not
 * touched.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.ACCOUNT_NAME_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.AUTH_USER_INDEX_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.CHANNEL_HANDLE_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.CONNECTED_AT_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.COOKIES_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.HIDDEN_LIBRARY_PLAYLIST_IDS_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.LIBRARY_CACHE_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.MAPPINGS_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.ON_BEHALF_OF_USER_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.PAGE_ID_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.PHOTO_URL_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.SYNC_ENABLED_KEY

internal fun clearConnection(preferences: MutablePreferences) {
    // Removing a key that is absent leaves the preferences as they were, so this can run again on
    // an already cleared store.
    preferences.remove(COOKIES_KEY)
    preferences.remove(ACCOUNT_NAME_KEY)
    preferences.remove(CHANNEL_HANDLE_KEY)
    preferences.remove(PHOTO_URL_KEY)
    preferences.remove(CONNECTED_AT_KEY)
    // Mappings, the library cache and the hidden playlist IDs are removed as well, so a later
    // connection starts with none of them.
    preferences.remove(MAPPINGS_KEY)
    preferences.remove(LIBRARY_CACHE_KEY)
    preferences.remove(HIDDEN_LIBRARY_PLAYLIST_IDS_KEY)
    preferences.remove(ON_BEHALF_OF_USER_KEY)
    preferences.remove(AUTH_USER_INDEX_KEY)
    preferences.remove(PAGE_ID_KEY)
    // Writing false keeps an explicit off value, while HISTORY_SYNC_ENABLED_KEY and LAST_SYNC_KEY
    // keep whatever setHistorySyncEnabled and setLastSyncAt stored.
    preferences[SYNC_ENABLED_KEY] = false
}
