/*
 * Re-imports a saved playlist from its remote source, then clears its memory and disk cache
 * entries and refreshes the library.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist
import app.playlist3.InnerTubeClient
import java.io.File

class EvictPlaylistCoroutine(
    private val cache: YtMusicRepository,
    private val playlistId: Long,
) {
    suspend fun run(): SavedPlaylist? {
        // Any null along the way returns null before the caches are touched.
        val existing = cache.loadPlaylist(playlistId) ?: return null
        val remoteId = existing.remotePlaylistId ?: return null
        val fresh = InnerTubeClient.fetchPlaylist(remoteId, cache.innerTube) ?: return null
        val saved = cache.playlistStore.importRemote(fresh)
        cache.memoryCache.remove(playlistId)
        File(cache.cacheDir(), "$playlistId.json").delete()
        cache.refreshLibrary()
        return saved
    }
}
