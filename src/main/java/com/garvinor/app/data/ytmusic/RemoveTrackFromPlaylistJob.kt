/*
 * Removes the track at songIndex from a remote-backed playlist. It loads the playlist, fetches its
 * remote items to find the item's setVideoId and asks the client to remove that item. Only after a
 * confirmed removal does it update the tracks, count, items cache and playlist cache, then publish
 * the result and update the remote track count. It returns null when the playlist is missing or
 * has no remote id, and the unchanged playlist when the index, the item lookup or the removal
 * fails.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.data.generate.youtubeVideoIdOrNull

class RemoveTrackFromPlaylistJob(
    private val repository: YtMusicRepository,
    private val playlistId: Long,
    private val songIndex: Int
) {
    suspend operator fun invoke(): SavedPlaylist? {
        val playlist = repository.loadPlaylist(playlistId) ?: return null
        val remoteId = playlist.remotePlaylistId ?: return null
        val track = playlist.tracks.getOrNull(songIndex) ?: return playlist
        val cacheKey = track.youtubeVideoIdOrNull()
        val merged = repository.fetchPlaylistItems(playlistId, remoteId, cacheKey) ?: return playlist
        // Prefer the item matching the track's video id, else fall back to the item at the same position
        val removeIdentity = cacheKey?.let { key ->
            merged.items.firstOrNull { it.videoId == key && it.setVideoId != null }
        } ?: merged.items.getOrNull(songIndex)?.takeIf { it.setVideoId != null } ?: return playlist
        // The non-null assertion holds because both lookup branches accept only items with a
        // non-null setVideoId.
        val removed = repository.client.removePlaylistItems(
            remoteId,
            listOf(removeIdentity.setVideoId!! to removeIdentity.videoId)
        )
        if (!removed) return playlist
        val updatedTracks = playlist.tracks.filterIndexed { idx, _ -> idx != songIndex }
        // Lowers the count by one without going below zero, e.g. 10 becomes 9 and 0 stays 0.
        val updatedCount = (playlist.remoteTrackCount ?: playlist.tracks.size).minus(1).coerceAtLeast(0)
        val updated = playlist.copy(tracks = updatedTracks, remoteTrackCount = updatedCount)
        // Stores the remaining items with a fresh timestamp, dropping the removed setVideoId, so
        // later lookups no longer see that item.
        repository.playlistItemsCache[playlistId] = System.currentTimeMillis() to
                merged.withItems(merged.items.filterNot { it.setVideoId == removeIdentity.setVideoId })
        repository.playlistCache[playlistId] = updated
        repository.publishPlaylist(playlistId, updated)
        repository.updateRemoteTrackCount(remoteId, updated.remoteTrackCount ?: updated.tracks.size)
        return updated
    }
}
