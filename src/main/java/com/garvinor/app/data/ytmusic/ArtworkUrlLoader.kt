/*
 * Copies non-blank artwork URLs into the repository's artwork URL store, first from the cached
 * library playlists read on the IO dispatcher, then from each cache-directory file decoded as a
 * cached detail.
 */
package com.garvinor.app.data.ytmusic

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fills the artwork URL cache from cached library playlists and cached playlist details; failures are ignored. */
class ArtworkUrlLoader(private val repository: YtMusicRepository) {
    suspend fun load() {
        val playlists = try {
            withContext(Dispatchers.IO) { repository.preferences.readCachedLibraryPlaylists() }
        } catch (_: Exception) {
            // An unreadable playlist cache skips both passes.
            return
        }
        try {
            playlists.forEach { playlist ->
                playlist.artworkUrl?.takeIf { url -> !url.isBlank() }?.let { artworkUrl ->
                    repository.artworkUrls.put(playlist.id, artworkUrl)
                }
            }
            // Runs on the caller's dispatcher; the first file that fails to read or decode ends
            // the loop, so later files are skipped.
            repository.cacheDir().listFiles()?.forEach { file: File ->
                val detail = repository.json.decodeFromString(YtCachedDetail.serializer(), file.readText())
                detail.remoteArtworkUrl?.takeIf { url -> !url.isBlank() }?.let { artworkUrl ->
                    repository.artworkUrls.put(detail.remotePlaylistId, artworkUrl)
                }
            }
        } catch (_: Exception) {
        }
    }
}
