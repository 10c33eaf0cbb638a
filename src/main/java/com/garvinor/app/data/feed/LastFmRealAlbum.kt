/*
 * Finds a catalogue album that strictly matches a top album by name and artist. A shared semaphore
 * caps how many of these searches run at once. The first strict match among up to five results
 * wins, and a failed search counts as no results.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.repository.HomeAlbum
import kotlinx.coroutines.sync.Semaphore

internal suspend fun FeedRepository.lastFmRealAlbum(
  albumArtworkRequests: Semaphore,
  topAlbum: HomeAlbum,
): FeedAlbum? {
  // Every acquire is paired with the release in finally, including the early null return.
  albumArtworkRequests.acquire()
  return try {
    val results =
      runCatching { innerTube.searchAlbums("${topAlbum.name} ${topAlbum.artist}", 5) }
        .getOrDefault(emptyList())
    val real =
      results.firstOrNull {
        isStrictAlbumMatch(it.name, it.artist, topAlbum.name, topAlbum.artist)
      }
        ?: return null
    FeedAlbum(
      title = real.name,
      artist = topAlbum.artist,
      artworkUrl =
        real.artworkUrl?.takeIf { ArtworkNormalizer.isRealImage(it) }
          ?: topAlbum.artworkUrl?.takeIf { ArtworkNormalizer.isRealImage(it) },
      browseId = real.browseId,
    )
  } finally {
    albumArtworkRequests.release()
  }
}
