/*
 * Loads a YouTube Music playlist by its local numeric id and returns it as a SavedPlaylist. If no
 * remote id is mapped for that local id, or the remote fetch returns null, it returns whatever the
 * repository's playlistCache holds. Otherwise it looks up a matching library entry for title,
 * artwork and count hints, and fetches the playlist with a PartialPlaylistBuilder that caches
 * snapshots while songs arrive. It then caches the final playlist, publishes it and passes it to
 * onResult.
 */
package com.garvinor.app.data.ytmusic

import converters.toTrack
import com.garvinor.app.data.playlist.SavedPlaylist

class LoadPlaylistByIdJob(
    private val repository: YtMusicRepository,
    private val browseId: Long,
    private val onResult: ((SavedPlaylist?) -> Unit)?
) {
    suspend operator fun invoke(): SavedPlaylist? {
        val cachedPlaylistId = repository.remoteIdsByLocalId[browseId]
        if (cachedPlaylistId == null) {
            return repository.playlistCache[browseId]
        }
        val sourceEntry = repository.libraryPlaylists.value.firstOrNull { entry ->
            YtMusicRepository.localIdFor(entry.playlistId) == browseId || entry.playlistId == cachedPlaylistId
        }
        // Uses the first word of the count text with commas removed, so "1,234 songs" gives 1234
        // and non-numeric text gives null.
        val trackCount = sourceEntry?.countText?.substringBefore(' ')?.replace(",", "")?.toIntOrNull()
        val playlist = repository.client.fetchPlaylist(
            cachedPlaylistId,
            PartialPlaylistBuilder(sourceEntry, repository, cachedPlaylistId, browseId, trackCount, onResult)
        ) ?: return repository.playlistCache[browseId]
        // A blank title or the placeholder "Imported Playlist" falls back to the library entry's
        // title, then to "YouTube Playlist".
        val title = playlist.title.takeIf { it.isNotBlank() && it != "Imported Playlist" }
            ?: sourceEntry?.title?.takeIf(String::isNotBlank)
            ?: "YouTube Playlist"
        val remoteArtwork = playlist.thumbnailUrl?.takeIf(String::isNotBlank)
            ?: sourceEntry?.thumbnailUrl?.takeIf(String::isNotBlank)
            ?: playlist.songs.firstNotNullOfOrNull { it.thumbnailUrl?.takeIf(String::isNotBlank) }
        repository.rememberPlaylistArtwork(cachedPlaylistId, remoteArtwork)
        val result = SavedPlaylist(
            id = browseId,
            title = title,
            subtitle = "YouTube Music • Connected account",
            mode = "youtube_remote",
            tracks = playlist.songs.map { it.toTrack() },
            0L,
            remotePlaylistId = playlist.playlistId,
            remoteArtworkUrl = remoteArtwork,
            remoteTrackCount = playlist.trackCount.takeIf { it > 0 } ?: trackCount ?: playlist.songs.size
        )
        repository.playlistCache[browseId] = result
        repository.publishPlaylist(browseId, result)
        onResult?.invoke(result)
        return result
    }
}
