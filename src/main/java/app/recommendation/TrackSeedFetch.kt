/*
 * Takes the first four seeds, then drops those with a blank name or artist, so fewer than four
 * lookups may run. The remaining seeds are fetched concurrently and the results flattened.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun trackSeedFetch(
        scope: CoroutineScope,
        seeds: List<GeneratedTrack>,
        api: GenerateRepository,
        limit: Int,
    ): List<GeneratedTrack> =
        seeds
            .take(4)
            .filterNot { it.name.isBlank() || it.artist.isBlank() }
            .map { seed -> scope.async { similarTracksFetch3(api, seed, limit) } }
            .awaitAll()
            .flatten()
