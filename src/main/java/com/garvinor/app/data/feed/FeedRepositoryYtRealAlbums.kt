/*
 * Picks up to three albums from an artist's InnerTube artist page while holding a semaphore
 * permit, filling in artwork the normalizer rejects from a Last.fm map.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.artwork.ArtworkNormalizer
import java.util.Locale
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun fetchYtRealAlbums(
    semaphore: Semaphore,
    artist: FeedArtist,
    repository: FeedRepository,
    lastFmArtByKey: Map<String, String>,
): List<FeedAlbum> = semaphore.withPermit {
    // A null or blank browse id gives an empty list with no fetch, and a failed fetch also gives
    // an empty list.
    val ytBrowseId = artist.browseId ?: return@withPermit emptyList()
    if (ytBrowseId.isBlank()) return@withPermit emptyList()
    runCatching {
        repository.innerTube.fetchArtistPage(
            channelId = ytBrowseId,
            artistNameHint = artist.name,
        )
    }.getOrNull()?.albums
        .orEmpty()
        .filter {
            // Untyped entries are kept, and any type other than Album, in any case, is dropped.
            it.browseId.isNotBlank() && it.title.isNotBlank() &&
                (it.type == null || it.type.equals("Album", ignoreCase = true))
        }
        .take(3)
        .map { album ->
            // Last.fm artwork is keyed by "artist_title", both trimmed and lowercased
            val cacheKey = "${artist.name.trim().lowercase(Locale.ROOT)}_${album.title.trim().lowercase(Locale.ROOT)}"
            // For example, artist " Foo " and title "Bar" give the key "foo_bar".
            val lfmArt = lastFmArtByKey[cacheKey]?.takeIf { ArtworkNormalizer.isRealImage(it) }
            FeedAlbum(
                title = album.title,
                artist = artist.name,
                artworkUrl = album.artworkUrl?.takeIf { ArtworkNormalizer.isRealImage(it) } ?: lfmArt,
                browseId = album.browseId,
            )
        }
}
