/*
 * Requests up to 20 similar artists for one name and returns the names shuffled. Any exception
 * during the call or parsing is logged and turned into an empty list.
 */
package com.garvinor.app.data.generate

import android.util.Log

internal suspend fun RecommendationEngine.similarArtistFetch(artistName: String): List<String> {
        return try {
            val obj = rawCall(
                mapOf(
                    "method" to "artist.getsimilar",
                    "artist" to artistName,
                    "limit" to "20"
                )
            )
            jsonNames(obj, "similarartists", "artist").shuffled()
        } catch (e: Exception) {
            Log.d("RecommendationEngine", "srcSimilarArtists miss for $artistName", e)
            emptyList()
        }
    }
