/*
 * Starts a background artwork lookup for each row without artwork that has a remote id.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun YtMusicLibraryManager.requestMissingArtwork(scope: CoroutineScope, allRemote: List<SavedPlaylist>) {
    allRemote.filter { it.remoteArtworkUrl.isNullOrBlank() }.forEach { playlist ->
        val remoteId = playlist.remotePlaylistId ?: return@forEach
        val now = System.currentTimeMillis()
        // Skips ids still waiting out their retry time, and ids whose add fails because a lookup
        // already holds the mark, so repeated republishes launch no duplicate lookups.
        if (now < (artworkRetryAfter[remoteId] ?: 0L) || !artworkRequests.add(remoteId)) return@forEach
        scope.launch(Dispatchers.IO) {
            publishPlaylistArtwork(remoteId, playlist)
        }
    }
}
