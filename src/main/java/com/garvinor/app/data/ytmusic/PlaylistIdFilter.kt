package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist

/** Checks whether the remote ids of the given playlists are exactly [ids]. */
class PlaylistIdFilter(
    private val ids: Set<String>,
) : suspend (List<SavedPlaylist>) -> Boolean {
    /**
     * Playlists with no remote id are ignored, duplicates collapse, and order is irrelevant; an
     * empty list matches only an empty set.
     */
    override suspend fun invoke(items: List<SavedPlaylist>): Boolean =
        items.mapNotNull { it.remotePlaylistId }.toSet() == ids
}
