package com.garvinor.app.data.feed

import com.garvinor.app.data.artwork.ArtworkNormalizer
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Replaces recent-album art that isn't a real image with the cover fetched
 * from the album's own browse page. The fetched cover is only used when it is
 * a real image; otherwise the album keeps its current artwork.
 */
internal class RecentAlbumArtwork(
    private val repository: FeedRepository,
    private val albumArtworkRequests: Semaphore,
) {
    suspend operator fun invoke(album: FeedAlbum): FeedAlbum {
        // Albums that already have a real image skip the permit and the network call entirely.
        if (ArtworkNormalizer.isRealImage(album.artworkUrl)) return album
        return albumArtworkRequests.withPermit {
            val browseId = album.browseId?.takeIf { it.isNotBlank() }
            // A null or blank browseId means no fetch, so the album keeps its current artwork.
            val resolved = browseId?.let { id ->
                runCatching { repository.innerTube.fetchAlbumPage(id) }.getOrNull()
                    ?.artworkUrl
                    ?.takeIf { ArtworkNormalizer.isRealImage(it) }
            }
            // A failed fetch or a non-image cover both fall back to the existing artwork.
            album.copy(artworkUrl = resolved ?: album.artworkUrl)
        }
    }
}
