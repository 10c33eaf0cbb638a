/*
 * Fetches top tracks for every artist in the pool at once, one async call each in the caller's
 * scope, then flattens the results in pool order.
 */
package com.garvinor.app.data.generate

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.serialization.json.jsonObject
import kotlin.math.ceil
import kotlin.math.max

public class SimilarArtistTopTracks(
    private val simPool: List<String>,
    private val repository: GenerateRepository,
    private val total: Int,
) {
    public suspend fun fetch(scope: CoroutineScope): List<GeneratedTrack> =
        simPool.map { saName ->
            scope.async {
                try {
                    // Random page 1..4 so repeated mixes pick different top tracks.
                    val page = ceil(Math.random() * 4.0).toInt().coerceAtLeast(1)
                    // The limit is ceil(total / 12) with a floor of 4: total 60 gives 5, while
                    // total 24 gives 2, which is raised to 4.
                    val res = repository.call(
                        mapOf(
                            "method" to "artist.gettoptracks",
                            "artist" to saName,
                            "limit" to max(4, ceil(total / 12.0).toInt()).toString(),
                            "page" to page.toString(),
                        ),
                    )
                    GenerateJson.normalise(res["toptracks"]?.jsonObject?.get("track"))
                } catch (e: Exception) {
                    Log.d("GenerateRepository", "fetchMix similar-artist toptracks miss", e)
                    emptyList<GeneratedTrack>()
                }
            }
        }.awaitAll().flatten()
}
