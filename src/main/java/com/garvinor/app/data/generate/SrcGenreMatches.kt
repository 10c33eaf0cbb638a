/*
 * Picks up to four of the profile's top tags, marks them explored, fetches their tracks in
 * parallel and adds each non-empty result labelled by tag.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.math.ceil

internal suspend fun CoroutineScope.srcGenreMatches(
    ctx: RecoContext,
    cycle: Int,
    engine: RecommendationEngine
) {
    val selectedTags = ctx.profile.topTags.toList()
        .shuffled()
        .drop((cycle - 1) * 4)
        .take(4)
    selectedTags.forEach { ctx.exploredTags.add(it) }
    // A total of 7 gives ceil(2.8) = 3 per tag, and a total of 0 still asks for 1.
    val perTagLimit = ceil(ctx.total * 0.40).toInt().coerceAtLeast(1)
    val results = selectedTags.map { tag ->
        async { engine.genreTagFetch(tag, perTagLimit) }
    }.awaitAll()
    results.forEach { (tag, tracks) ->
        if (tracks.isNotEmpty()) ctx.addAll(tracks, 1, "tag:$tag", true)
    }
}
