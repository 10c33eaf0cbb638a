/*
 * Writes a chosen channel into preferences; each optional value either sets its key or removes it,
 * so no value from an earlier selection survives. The account name is always written, and the
 * other values are cleared when null, and onBehalfOfUser and pageId also when blank.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.ACCOUNT_NAME_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.AUTH_USER_INDEX_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.CHANNEL_HANDLE_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.ON_BEHALF_OF_USER_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.PAGE_ID_KEY
import com.garvinor.app.data.ytmusic.YtMusicPreferences.Companion.PHOTO_URL_KEY

internal fun saveChannelSelection(
    preferences: MutablePreferences,
    onBehalfOfUser: String?,
    authUserIndex: Int?,
    pageId: String,
    accountName: String,
    channelHandle: String?,
    photoUrl: String?
) {
    // A blank user such as "  " is treated like null, so the key is removed instead of stored
    // empty.
    val user = onBehalfOfUser?.takeIf { it.isNotBlank() }
    if (user != null) {
        preferences[ON_BEHALF_OF_USER_KEY] = user
    } else {
        preferences.remove(ON_BEHALF_OF_USER_KEY)
    }
    // An index of 0 is stored like any other; only null removes the key.
    if (authUserIndex == null) {
        preferences.remove(AUTH_USER_INDEX_KEY)
    } else {
        preferences[AUTH_USER_INDEX_KEY] = authUserIndex
    }
    // pageId cannot be null, so an empty or blank id is what removes the key.
    if (pageId.isBlank()) {
        preferences.remove(PAGE_ID_KEY)
    } else {
        preferences[PAGE_ID_KEY] = pageId
    }
    // Stored as given, even when blank.
    preferences[ACCOUNT_NAME_KEY] = accountName
    val handle = channelHandle
    // Unlike the user and page id, a blank handle is kept; only null removes it.
    if (handle != null) {
        preferences[CHANNEL_HANDLE_KEY] = handle
    } else {
        preferences.remove(CHANNEL_HANDLE_KEY)
    }
    val photo = photoUrl
    if (photo != null) {
        preferences[PHOTO_URL_KEY] = photo
    } else {
        preferences.remove(PHOTO_URL_KEY)
    }
}
