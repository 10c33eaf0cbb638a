/*
 * True only when the playlists' non-null remote ids, taken as a set, equal the visible remote ids
 * exactly.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist

internal class ConnectionVisibilityCheck(
    private val visibleRemoteIds: Set<String>,
) : suspend (List<SavedPlaylist>) -> Boolean {
    override suspend fun invoke(list: List<SavedPlaylist>): Boolean =
        list.mapNotNull { it.remotePlaylistId }.toSet() == visibleRemoteIds
}
