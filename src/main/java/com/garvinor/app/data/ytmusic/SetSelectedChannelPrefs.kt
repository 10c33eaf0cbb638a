/*
 * Writes the selected channel's three values into the edited preferences, removing a key instead
 * when its value is absent: a null or blank string, or a null index.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setSelectedChannelPrefs(
    onBehalfOfUser: String?,
    authUserIndex: Int?,
    pageId: String,
) {
    if (onBehalfOfUser.isNullOrBlank()) {
        remove(YtMusicPreferences.ON_BEHALF_OF_USER_KEY)
    } else {
        this[YtMusicPreferences.ON_BEHALF_OF_USER_KEY] = onBehalfOfUser
    }
    // Index 0 is kept; only null removes the key.
    if (authUserIndex == null) {
        remove(YtMusicPreferences.AUTH_USER_INDEX_KEY)
    } else {
        this[YtMusicPreferences.AUTH_USER_INDEX_KEY] = authUserIndex
    }
    if (pageId.isBlank()) {
        remove(YtMusicPreferences.PAGE_ID_KEY)
    } else {
        this[YtMusicPreferences.PAGE_ID_KEY] = pageId
    }
}
