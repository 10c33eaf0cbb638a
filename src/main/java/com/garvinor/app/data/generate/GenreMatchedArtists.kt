/*
 * Checks every candidate artist's tags against the target concurrently on the IO dispatcher and
 * returns the lowercased names of the artists that match.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Runs genre verification concurrently. On failure an artist is DROPPED.
internal suspend fun GenresRepository.genreMatchedArtists(
    candidateArtists: List<String>,
    targetTag: String
): Set<String> = coroutineScope {
    // Names are lowercased, so names differing only in case collapse into one entry.
    candidateArtists
        .map { artist -> async(Dispatchers.IO) { artistTagMatches(artist, targetTag) } }
        .awaitAll()
        .filter { it.second }
        .map { it.first.lowercase() }
        .toSet()
}
