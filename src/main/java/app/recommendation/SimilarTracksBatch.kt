/*
 * Runs one similar-track lookup per seed concurrently in the given scope, with no cap or filtering
 * on seeds, and flattens the results in seed order.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun similarTracksBatch(
        scope: CoroutineScope,
        seeds: List<GeneratedTrack>,
        api: GenerateRepository,
        limit: Int,
    ): List<GeneratedTrack> =
        seeds
            .map { seed -> scope.async { similarTracksFetch4(api, seed, limit) } }
            .awaitAll()
            .flatten()
