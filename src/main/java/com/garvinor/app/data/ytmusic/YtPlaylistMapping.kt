package com.garvinor.app.data.ytmusic

import kotlinx.serialization.Serializable

/**
 * Link between a local playlist and its YouTube Music copy, stored per channel under
 * [YtMusicPreferences.MAPPINGS_KEY]: the remote playlist id and title, when it was last synced,
 * the video ids it held then, and whether local changes still wait to be pushed.
 */
@Serializable
data class YtPlaylistMapping(
    val remotePlaylistId: String,
    val title: String,
    val lastSyncedAt: Long,
    val videoIds: List<String> = emptyList(),
    val dirty: Boolean = false,
)
