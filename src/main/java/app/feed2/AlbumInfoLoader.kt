/*
 * Builds an AlbumDetails by running an album-metadata fetch and an album-info fetch at the same
 * time, then merging them field by field, with the metadata winning wherever it has a value. If
 * the metadata has no tracks, a track search on the artist and album names fills them in. The same
 * albumIdRef goes into fetchAlbumMeta, and its element is read at the end for albumId, so that
 * field reports whatever that call leaves in the ref.
 */
package app.feed2

import app.artist.model.AlbumDetails
import com.garvinor.app.playback.PlayableTrack
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun loadAlbumInfo(
    artist: String,
    album: String,
    albumIdRef: Ref.ObjectRef<String?>,
    repository: TrackRepository,
): AlbumDetails = coroutineScope {
    val albumMetaDeferred = async { fetchAlbumMeta(artist, album, albumIdRef, repository) }
    val infoDeferred = async {
        // A blank artist or album skips the info request entirely.
        if (artist.isBlank() || album.isBlank()) null
        else runCatching { repository.fetchAlbumInfo(artist, album) }.getOrNull()
    }
    val meta = albumMetaDeferred.await()
    val info = infoDeferred.await()
    val resolvedArtist = meta?.artist?.takeIf { it.isNotBlank() } ?: artist.ifBlank { "Album" }
    val resolvedAlbum = meta?.title?.takeIf { it.isNotBlank() } ?: album.ifBlank { "Various Artists" }
    val artworkUrl = meta?.artworkUrl ?: info?.imageUrl
    val description = meta?.description?.takeIf { it.isNotBlank() } ?: info?.description
    val tags = info?.tags ?: emptyList()
    val releaseDate = meta?.releaseDate ?: info?.releaseDate
    val tracks = meta?.tracks.orEmpty()
    // Track source order: the metadata tracks, then a search of at most 20 results; a failed
    // search gives an empty list.
    val tracksResolved = if (tracks.isNotEmpty()) {
        tracks
    } else if (resolvedArtist.isNotBlank()) {
        val q = "$resolvedArtist $resolvedAlbum"
        val fallback = runCatching { repository.client.searchTracks(q, 20) }
            .getOrDefault(emptyList())
        // Fallback tracks put resolvedArtist where the artist is "Unknown artist" and
        // resolvedAlbum in the album field.
        fallback.map { track ->
            PlayableTrack(
                title = track.title,
                artist = track.artist.takeIf { it != "Unknown artist" } ?: resolvedArtist,
                album = resolvedAlbum,
                artworkUrl = track.artworkUrl ?: artworkUrl,
                videoId = track.videoId,
            )
        }
    } else {
        emptyList()
    }
    AlbumDetails(
        artist = resolvedArtist,
        title = resolvedAlbum,
        artistId = meta?.artistId,
        albumId = albumIdRef.element.orEmpty(),
        artworkUrl = artworkUrl,
        releaseDate = releaseDate,
        trackCount = meta?.trackCount ?: "${tracksResolved.size} songs",
        url = meta?.url,
        description = description,
        tags = tags,
        tracks = tracksResolved,
        similarAlbums = meta?.similarAlbums.orEmpty(),
    )
}
