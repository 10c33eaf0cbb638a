/*
 * Resolves an album id before delegating to loadAlbumInfo. It trims the artist and album names and
 * keeps a supplied non-blank id. Otherwise it searches albums and takes a browseId from the
 * results.
 */
package app.feed2

import app.artist.model.AlbumDetails
import app.playlist3.SearchType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchAlbumInfo(
    rawArtist: String,
    rawAlbum: String,
    rawAlbumId: String?,
    repository: TrackRepository,
): AlbumDetails {
    val artist = rawArtist.trim()
    val album = rawAlbum.trim()
    val albumIdRef = Ref.ObjectRef<String?>().apply {
        element = rawAlbumId?.takeIf { it.isNotBlank() }
    }
    // The search runs only when no id was supplied and the artist is non-blank; a blank album
    // narrows the query to the artist alone.
    if (albumIdRef.element == null && artist.isNotBlank()) {
        val query = if (album.isNotBlank()) "$artist $album" else artist
        // A failed search becomes an empty list, which leaves the id null.
        val results = runCatching {
            withContext(Dispatchers.IO) {
                filteredSearch(
                        query,
                        repository.client,
                        SearchType.ALBUM,
                        5,
                        "EgWKAQIYAWoKEAkQBRAKEAMQBA==",
                    )
            }
        }
            .getOrDefault(emptyList())
        // Prefers a result whose name equals the artist ignoring case, else the first result.
        val match = results.firstOrNull { it.name.equals(artist, ignoreCase = true) }
            ?: results.firstOrNull()
        albumIdRef.element = match?.browseId
    }
    return loadAlbumInfo(artist, album, albumIdRef, repository)
}
