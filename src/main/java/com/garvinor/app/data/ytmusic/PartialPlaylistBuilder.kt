/*
 * Serves as the progress callback that LoadPlaylistByIdJob hands to fetchPlaylist, turning each
 * batch of songs fetched so far into a SavedPlaylist under the local id. Each call records
 * artwork, overwrites the playlistCache entry for localId and forwards the snapshot to onBuilt,
 * but does not publish it.
 */
package com.garvinor.app.data.ytmusic

import converters.toTrack
import com.garvinor.app.data.playlist.SavedPlaylist
import app.playlist3.MusicTrack
import com.garvinor.app.data.music.YouTubePlaylistSummary

class PartialPlaylistBuilder(
    private val sourceEntry: YouTubePlaylistSummary?,
    private val repository: YtMusicRepository,
    private val playlistId: String,
    private val localId: Long,
    private val trackCount: Int?,
    private val onBuilt: ((SavedPlaylist) -> Unit)?
) : (List<MusicTrack>) -> Unit {
    override fun invoke(partialSongs: List<MusicTrack>) {
        // Artwork comes from the library entry when it has some, else from the first song with a
        // non-blank thumbnail.
        val partialArtwork = sourceEntry?.artworkUrl?.takeIf { it.isNotBlank() }
            ?: partialSongs.firstNotNullOfOrNull { it.thumbnailUrl?.takeIf(String::isNotBlank) }
        repository.rememberPlaylistArtwork(playlistId, partialArtwork)
        val partialTitle = sourceEntry?.title?.takeIf { it.isNotBlank() } ?: "YouTube Playlist"
        val saved = SavedPlaylist(
            id = localId,
            title = partialTitle,
            subtitle = "YouTube Music • Connected account",
            mode = "youtube_remote",
            tracks = partialSongs.map { it.toTrack() },
            0L,
            remotePlaylistId = playlistId,
            remoteArtworkUrl = partialArtwork,
            remoteTrackCount = trackCount ?: partialSongs.size
        )
        repository.playlistCache[localId] = saved
        onBuilt?.invoke(saved)
    }
}
