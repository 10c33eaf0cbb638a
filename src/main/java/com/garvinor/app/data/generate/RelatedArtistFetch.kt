/*
 * Asks for up to 15 artists similar to one name and returns their names in random order. Any
 * exception is logged and gives an empty list, so a failed seed adds nothing.
 */
package com.garvinor.app.data.generate

import android.util.Log

internal suspend fun RecommendationEngine.relatedArtistFetch(artistName: String): List<String> {
        return try {
            val obj = rawCall(
                mapOf(
                    "method" to "artist.getsimilar",
                    "artist" to artistName,
                    "limit" to "15"
                )
            )
            jsonNames(obj, "similarartists", "artist").shuffled()
        } catch (e: Exception) {
            Log.d("RecommendationEngine", "srcRelatedArtists miss for $artistName", e)
            emptyList()
        }
    }
