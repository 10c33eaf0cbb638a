/*
 * Searches YouTube Music for a track and returns an upscaled artwork URL from the best verified
 * result, or null.
 */
package com.garvinor.app.data.artwork

import com.garvinor.app.data.music.TextMatch
import java.util.concurrent.CancellationException

// Picks the best-matching search result that has artwork and passes verification.
internal suspend fun ArtworkRepository.fetchYouTubeMusic(artist: String, name: String): String? =
    try {
        // The artist is appended only when not blank, so "Song" with "Band" gives "Song Band".
        val query = if (artist.isNotBlank()) "$name $artist" else name
        val results = innerTube.searchSongs(query, limit = 5, prefetchStreams = false)
        results
            .asSequence()
            .filter { !it.artworkUrl.isNullOrBlank() }
            .maxByOrNull { TextMatch.matchScore(it, name, artist) }
            ?.takeIf { ytVerified(it.title, it.artist, name, artist) }
            ?.artworkUrl
            ?.let(ArtworkNormalizer::upscaleYoutubeArtwork)
    } catch (ce: CancellationException) {
        // Rethrown so that coroutine cancellation is not turned into a null result.
        throw ce
    } catch (e: Exception) {
        null
    }
