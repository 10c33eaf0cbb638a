/*
 * Builds a list of discovery tracks. It fetches YouTube discovery results for up to four seed
 * tracks in parallel on the IO dispatcher, then removes excluded tracks and duplicates and returns
 * at most limit of them. If that yields nothing, it falls back to the repository's local seed
 * pool, then to home songs or charts.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

internal class FetchYouTubeDiscoveryLambda(
    private val seeds: List<GeneratedTrack>,
    private val limit: Int,
    private val repository: GenerateRepository,
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): List<GeneratedTrack> {
        // At most four seeds, one per distinct artist, in random order
        val unique = seeds
            .filter { it.name.isNotBlank() && it.artist.isNotBlank() }
            .distinctBy { it.artist.trim().lowercase() }
            .shuffled()
            .take(4)
        if (unique.isNotEmpty()) {
            // Spreads the limit across seeds with some slack, never below 12: limit 30 with 4
            // seeds gives 30/4+5 = 12, and limit 60 with 2 seeds gives 35.
            val perSeedLimit = maxOf(12, (limit / unique.size) + 5)
            val discovered = unique.map { seed ->
                scope.async(kotlinx.coroutines.Dispatchers.IO) {
                    repository.fetchYouTubeDiscoverySeed(seed, perSeedLimit)
                }
            }.awaitAll().flatten()
            val fromYouTube = repository.deduplicate(repository.filterRecommendationExclusions(discovered))
            if (fromYouTube.isNotEmpty()) {
                return fromYouTube.take(limit)
            }
        }
        // Fall back to the local pool, then to home songs, then to charts
        val localFallback = repository.localSeedPool(limit)
        if (localFallback.isNotEmpty()) {
            return repository.deduplicate(repository.filterRecommendationExclusions(localFallback)).take(limit)
        }
        val trending = with(repository) {
            // Charts are fetched only when home songs come back empty.
            innerTube.fetchHomeSongs().ifEmpty { innerTube.fetchCharts() }
        }
        // Trending tracks skip exclusion filtering and deduplication.
        return trending.take(limit).map { repository.toGeneratedTrack(it) }
    }
}
