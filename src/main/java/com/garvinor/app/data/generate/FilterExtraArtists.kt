/*
 * Fetches similar names for every extra artist concurrently on the IO dispatcher, merges them, and
 * drops exact repeats and any name already present in distinctArtists.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.filterExtraArtists(
    extraArtists: List<String>,
    repository: GenerateRepository,
    distinctArtists: List<String>,
): List<String> {
    // The match against distinctArtists ignores case, but distinct() above does not.
    val extra = extraArtists.map { artist ->
        async(Dispatchers.IO) { repository.similarArtistNames(artist) }
    }.awaitAll().flatten().distinct().filter { candidate ->
        distinctArtists.none { existing -> existing.lowercase() == candidate.lowercase() }
    }
    return extra
}
