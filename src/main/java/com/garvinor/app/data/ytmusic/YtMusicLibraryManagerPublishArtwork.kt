/*
 * Finds artwork for one library playlist, with at most three lookups running at once, and
 * publishes it, or blocks further attempts for five minutes when none is found.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.sync.withPermit

internal suspend fun YtMusicLibraryManager.publishPlaylistArtwork(remoteId: String, playlist: SavedPlaylist) {
    try {
        artworkRequestLimiter.withPermit {
            val cached = readFromDiskCache(playlist.id)?.also { details.putIfAbsent(playlist.id, it) }
            // Tries, in order, the cached detail's artwork, artwork already known for the id, the
            // first non-blank track image, and only then a network fetch.
            val candidate = normalizedRemoteArtwork(cached?.remoteArtworkUrl)
                ?: knownArtworkByRemoteId[remoteId]?.let(::normalizedRemoteArtwork)
                ?: cached?.tracks?.firstNotNullOfOrNull { track -> track.artworkUrl?.takeIf { it.isNotBlank() } }
                ?: innerTube.fetchPlaylistArtwork(remoteId)
            val artwork = normalizedRemoteArtwork(candidate)
            // Senza artwork si riprova dopo 5 minuti
            if (artwork == null) artworkRetryAfter[remoteId] = System.currentTimeMillis() + 300_000L
            else {
                artworkRetryAfter.remove(remoteId)
                publishArtwork(remoteId, artwork)
            }
        }
    } finally {
        // Clears the in-flight mark even when the lookup throws, so a later republish can ask
        // again.
        artworkRequests.remove(remoteId)
    }
}
