/*
 * Draws up to four explored artists as seeds, fetches their related artists in parallel and queues
 * unseen names. It then hands the context to the engine's top-track step.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.srcRelatedArtists(ctx: RecoContext, engine: RecommendationEngine) {
    val seeds = ctx.exploredArtists.shuffled().take(4)
    val results = seeds.map { name ->
        async { engine.relatedArtistFetch(name) }
    }.awaitAll()
    results.forEach { related ->
        related.forEach { name ->
            val key = name.trim().lowercase()
            // The key is added before later lists are checked, so a name returned by two seeds is
            // queued only once.
            if (key !in ctx.exploredArtists) {
                ctx.exploredArtists.add(key)
                ctx.pendingArtists.add(name)
            }
        }
    }
    engine.srcArtistTopTracks(ctx)
}
