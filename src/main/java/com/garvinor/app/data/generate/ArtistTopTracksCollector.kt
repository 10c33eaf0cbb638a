/*
 * Takes a batch off the front of the pending artist queue, fetches one random page of each
 * artist's top tracks concurrently, and adds the non-empty lists to the context after all requests
 * finish.
 */
package com.garvinor.app.data.generate

import android.util.Log
import kotlin.math.ceil
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Drains up to 4 entries of [RecoContext.pendingArtists] and collects
 * their top tracks (tagged `artist:<name>`).
 */
internal class ArtistTopTracksCollector(
    private val ctx: RecoContext,
    private val engine: RecommendationEngine,
) {
    suspend fun collect(scope: CoroutineScope) {
        val batch = ctx.pendingArtists.take(4)
        // Removes exactly the taken entries before any request is made, so an artist whose request
        // fails is not left in the queue.
        repeat(batch.size) { ctx.pendingArtists.removeAt(0) }
        with(scope) {
            batch.map { artist ->
                async {
                    try {
                        // The page falls in 1..6: 0.42 * 6 = 2.52 rounds up to 3, and a draw of
                        // 0.0 is raised to 1.
                        val page = ceil(Random.nextDouble() * 6).toInt().coerceAtLeast(1)
                        val res = engine.rawCall(
                            mapOf("method" to "artist.gettoptracks", "artist" to artist,
                                "limit" to "10", "page" to page.toString())
                        )
                        artist to engine.jsonTracks(res, "toptracks", "track")
                    } catch (e: Exception) {
                        Log.d("RecommendationEngine", "srcArtistTopTracks miss for $artist", e)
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
