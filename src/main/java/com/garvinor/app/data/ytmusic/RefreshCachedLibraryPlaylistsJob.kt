/*
 * Refreshes the stored library playlist cache while the account is connected: it fetches the
 * library playlists, removes duplicates, enriches them and saves a compact form through the
 * repository preferences.
 */
package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.CancellationException

class RefreshCachedLibraryPlaylistsJob(
    private val repository: YtMusicRepository
) {
    suspend operator fun invoke() {
        if (!repository.account.session.authState.value.isConnected()) return
        try {
            val fetched = repository.client.fetchLibraryPlaylists()
            // Keeps the first entry for each playlistId.
            val distinct = fetched.distinctBy { it.playlistId }
            // An empty fetch leaves the existing cache in place instead of overwriting it with
            // nothing.
            if (distinct.isEmpty()) return
            val enriched = repository.enrichLibraryPlaylists(distinct)
            val prefs = repository.preferences
            prefs.saveCachedLibraryPlaylists(
                enriched.map {
                    YtCachedLibraryPlaylist(it.playlistId, it.title, it.subtitle, it.countText, it.thumbnailUrl)
                }
            )
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; any other exception is
            // ignored and the saved cache stays unchanged.
            throw cancelled
        } catch (_: Exception) {
        }
    }
}
