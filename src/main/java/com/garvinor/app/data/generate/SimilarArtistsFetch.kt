package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Takes the next batch of three top artists for this cycle, looks up their
// similar artists in parallel and queues up to five unexplored ones per
// artist in ctx.pendingArtists.
suspend fun CoroutineScope.fetchSimilarArtists(ctx: RecoContext, cycle: Int, engine: RecommendationEngine) {
    // Case and whitespace variants of one artist collapse to a single entry before sorting, so a
    // batch never spends two of its three slots on the same artist.
    val candidates = ctx.profile.topArtistsRaw.distinctBy { it.trim().lowercase() }
        .sortedWith(ArtistAffinityComparator(ctx))
        .drop((cycle - 1) * 3)
        .take(3)
    val results = candidates.map { artist ->
        async { engine.similarArtistFetch(artist) }
    }.awaitAll()
    for (similar in results) {
        for (other in similar.take(5)) {
            val key = other.trim().lowercase()
            // Lowercased keys are shared across cycles, so an artist similar to several seeds is
            // queued once, in its original spelling.
            if (key !in ctx.exploredArtists) {
                ctx.exploredArtists += key
                ctx.pendingArtists += other
            }
        }
    }
}
