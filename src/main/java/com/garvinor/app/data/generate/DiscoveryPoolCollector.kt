/*
 * Picks up to three of the user's highest-affinity top artists and fetches one random page of each
 * one's top tracks concurrently, adding non-empty lists to the context under a normalized artist
 * tag after all requests finish.
 */
package com.garvinor.app.data.generate

import android.util.Log
import kotlin.math.ceil
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Broadens the pool with top tracks for up to 3 artists picked at random
 * from the user's 8 top artists with the highest affinity.
 */
internal class DiscoveryPoolCollector(
    private val ctx: RecoContext,
    private val engine: RecommendationEngine,
) {
    suspend fun collect(scope: CoroutineScope) {
        // Duplicates that differ only in case or spaces keep their first spelling, a missing
        // affinity counts as 0.0, and shuffling the best eight varies which three are picked
        // between runs.
        val extras = ctx.profile.topArtistsRaw
            .distinctBy { it.trim().lowercase() }
            .sortedByDescending { ctx.profile.artistAffinity[it.trim().lowercase()] ?: 0.0 }
            .take(8)
            .shuffled()
            .take(3)
        with(scope) {
            extras.map { artist ->
                async {
                    try {
                        // The page falls in 1..8, e.g. 0.9 * 8 = 7.2 rounds up to 8.
                        val page = ceil(Random.nextDouble() * 8).toInt().coerceAtLeast(1)
                        val res = engine.rawCall(
                            mapOf("method" to "artist.gettoptracks", "artist" to artist,
                                "limit" to "15", "page" to page.toString())
                        )
                        artist to engine.jsonTracks(res, "toptracks", "track")
                    } catch (e: Exception) {
                        Log.d("RecommendationEngine", "srcDiscoveryPool miss for $artist", e)
                        artist to emptyList<GeneratedTrack>()
                    }
                }
            }.awaitAll().forEach { (artist, tracks) ->
                if (tracks.isNotEmpty())
                    ctx.addAll(tracks, 2, "artist:${artist.trim().lowercase()}")
            }
        }
    }
}
