/*
 * Reloads a playlist's detail from the network with a required update callback.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist

internal suspend fun YtMusicLibraryManager.refreshDetail(localId: Long, onUpdate: (SavedPlaylist) -> Unit) =
    refreshDetailFromNetwork(localId, onUpdate)
