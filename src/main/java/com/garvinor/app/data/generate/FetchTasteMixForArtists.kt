package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Pools tracks from up to six shuffled seed artists, tops up with a general mix when short,
 * then filters exclusions and returns a shuffled, prechecked selection (falling back to a
 * deduplicated pool).
 */
internal suspend fun CoroutineScope.fetchTasteMixForArtists(
    artists: List<String>,
    count: Int,
    repository: GenerateRepository,
): List<GeneratedTrack> {
    val pool = ArrayList<GeneratedTrack>()
    // At most six seed artists are fetched, each in parallel on the IO dispatcher; fewer than six
    // are used as given.
    val seeds = artists.shuffled().take(6)
    val byArtist = seeds.map { artist ->
        async(Dispatchers.IO) { repository.fetchArtistTracks(artist) }
    }.awaitAll().flatten()
    pool.addAll(byArtist)

    // The general mix is requested only when artist tracks fall short, and a failed mix request
    // leaves the pool as it was.
    if (pool.size < count) {
        try {
            pool.addAll(repository.fetchMix(count))
        } catch (e: Exception) {
        }
    }
    val auditedPool = repository.filterRecommendationExclusions(pool)
    // Exclusions are removed before shuffling and prechecking, so excluded tracks never reach the
    // result.
    val validated = repository.precheck(repository.shuffle(auditedPool)).take(count)
    // When the precheck keeps nothing, the deduplicated audited pool is returned instead.
    return validated.ifEmpty {
        repository.deduplicate(auditedPool).take(count)
    }
}
