package com.garvinor.app.data.feed

import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.util.ArtistHelper

/**
 * Resolves a top-artist name to a [FeedArtist] (artwork + InnerTube browseId).
 * The browseId is left null when the artist search finds no exact name match;
 * the result is cached by lowercased name either way.
 */
internal class TopArtistLoader(
    private val repository: FeedRepository,
    private val name: String,
    private val artistSignalTracks: List<YouTubeMusicTrack>,
    private val previous: FeedData?,
) {
    suspend operator fun invoke(): FeedArtist {
        val cacheKey = name.lowercase()
        // Cache hits return before any track scan or search, including entries with a null
        // browseId.
        repository.artistEntityCache[cacheKey]?.let { return it }

        // Track-derived artwork doubles as a fallback image if the browse
        // lookup comes back without a real image.
        val trackArtwork = artistSignalTracks.firstOrNull { track ->
            ArtistHelper.splitArtists(track.artist).any { it.equals(name, ignoreCase = true) }
        }?.artworkUrl

        // Reuse a previously resolved browseId if the artist is already in
        // feed state.
        previous?.topArtists?.firstOrNull { it.name.equals(name, ignoreCase = true) && it.browseId != null }?.let {
            // Only entries with a non-null browseId are reused, so previously unresolved artists
            // are searched again.
            repository.artistEntityCache[cacheKey] = it
            return it
        }

        // A thrown search becomes null, giving a null browseId and track artwork, and that result
        // is still cached.
        val entity = runCatching {
            // Only the first three results are checked, and the candidate name is trimmed before
            // the case-insensitive comparison.
            repository.innerTube.searchArtists(name, limit = 3).firstOrNull { candidate ->
                candidate.name.trim().equals(name, ignoreCase = true)
            }
        }.getOrNull()

        val artist = FeedArtist(
            name = name,
            browseId = entity?.browseId,
            artworkUrl = entity?.artworkUrl
                ?.takeIf { ArtworkNormalizer.isRealImage(it) }
                ?: trackArtwork,
        )
        repository.artistEntityCache[cacheKey] = artist
        return artist
    }
}
