package com.garvinor.app.data.generate

import android.util.Log

// Fetches a random page (1..6) of the tag's top tracks and returns them
// together with the tag; on failure the track list is empty.
internal suspend fun RecommendationEngine.fetchTagTracks(tag: String, limit: Int): Pair<String, List<GeneratedTrack>> = try {
    // A random page varies results between runs; a page beyond the tag's tracks gives an empty
    // list.
    val page = (1..6).random()
    val response = rawCall(
        mapOf(
            "method" to "tag.gettoptracks",
            "tag" to tag,
            "limit" to limit.toString(),
            "page" to page.toString(),
        )
    )
    tag to jsonTracks(response, "tracks", "track")
} catch (e: Exception) {
    Log.d("RecommendationEngine", "srcTagMatches miss for $tag", e)
    tag to emptyList()
}
