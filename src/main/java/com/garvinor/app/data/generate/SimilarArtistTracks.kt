/*
 * Collects tracks from similar artists, either via one 12-track similar-artist fetch or by
 * fetching each listed artist's top tracks in parallel.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun GenerateRepository.similarArtistTracks(
    artist: String,
    onProgress: (String) -> Unit,
): List<GeneratedTrack> = try {
    onProgress("Exploring artists similar to $artist…")
    fetchSimilarArtistTracks(artist, 12)
} catch (e: Exception) {
    emptyList()
}

internal suspend fun similarArtistTracks(repository: GenerateRepository, simArtists: List<String>): List<GeneratedTrack> =
    coroutineScope {
        // Results concatenate in input order; one failing fetch fails the whole call.
        simArtists.map { artist -> async(Dispatchers.IO) { artistTopTracks(repository, artist) } }.awaitAll().flatten()
    }
