/*
 * Loads a playlist through three tiers: memory cache, disk cache, then remote fetch. A cached copy
 * that has tracks is returned at once, and a disk hit also starts a background remote refresh.
 * Otherwise the caller waits on the remote fetch.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.launch

class LoadPlaylistCoroutine(
    private val cache: YtMusicRepository,
    private val playlistId: Long,
    private val onLoaded: ((SavedPlaylist) -> Unit)?,
) {
    suspend fun run(): SavedPlaylist? {
        // Entries with no tracks fall through, so a shell placed below does not satisfy later
        // calls.
        cache.memoryCache[playlistId]?.let {
            if (it.tracks.isNotEmpty()) { onLoaded?.invoke(it); return it }
        }
        val stored = cache.readCachedPlaylist(playlistId)
        if (stored != null && stored.tracks.isNotEmpty()) {
            cache.memoryCache[playlistId] = stored
            onLoaded?.invoke(stored)
            cache.scope.launch {
                cache.fetchFromRemote(playlistId, onLoaded)
            }
            return stored
        }
        // Unknown remote id: refresh the library listing once and look again.
        var remoteId = cache.remoteIds[playlistId]
        if (remoteId == null) {
            cache.refreshLibrary()
            remoteId = cache.remoteIds[playlistId]
        }
        if (remoteId == null) {
            // If the id is still unknown after the refresh, this returns the disk copy, which may
            // be null or have no tracks.
            return stored
        }
        val summary = cache.libraryPlaylists.value.firstOrNull {
            cache.idFor(it.playlistId) == playlistId || it.playlistId == remoteId
        }
        if (summary != null) {
            // A placeholder is shown before the slower remote fetch.
            val shell = stored ?: cache.buildShell(summary)
            cache.memoryCache[playlistId] = shell
            onLoaded?.invoke(shell)
        }
        return cache.fetchFromRemote(playlistId, onLoaded)
    }
}
