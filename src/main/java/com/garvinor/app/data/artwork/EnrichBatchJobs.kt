/*
 * Resolves name–artist pairs concurrently in the given scope and returns once every launched job
 * finishes.
 */
package com.garvinor.app.data.artwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun ArtworkRepository.enrichBatchJobs(
    scope: CoroutineScope,
    batch: List<Pair<String, String>>,
) {
    // Launching every job before joining any lets the lookups overlap.
    batch.map { (name, artist) ->
        scope.launch { enrichResolve(name, artist) }
    }.forEach { it.join() }
}
