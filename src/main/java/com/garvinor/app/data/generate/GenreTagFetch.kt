/*
 * Fetches one tag's top tracks from a random result page and pairs the tag with them, so parallel
 * callers can match results. Any exception is logged and yields the tag with an empty list.
 */
package com.garvinor.app.data.generate

import android.util.Log

internal suspend fun RecommendationEngine.genreTagFetch(tag: String, limit: Int): Pair<String, List<GeneratedTrack>> {
        return try {
            // Random result page between 2 and 11.
            val page = 2 + (kotlin.random.Random.nextDouble() * 10).toInt()
            val obj = rawCall(
                mapOf(
                    "method" to "tag.gettoptracks",
                    "tag" to tag,
                    "limit" to limit.toString(),
                    "page" to page.toString()
                )
            )
            tag to jsonTracks(obj, "tracks", "track")
        } catch (e: Exception) {
            Log.d("RecommendationEngine", "srcGenreMatches miss for $tag", e)
            tag to emptyList()
        }
    }
