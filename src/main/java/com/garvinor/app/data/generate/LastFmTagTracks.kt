package com.garvinor.app.data.generate

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Fetches a random page of the tag's top tracks; any failure other than cancellation is logged and
 * yields an empty list.
 */
internal suspend fun lastFmTagTracks(repository: GenerateRepository, tag: String, limit: Int): List<GeneratedTrack> = try {
    val page = (1..8).random()
    val json = repository.call(
        mapOf("method" to "tag.gettoptracks", "tag" to tag, "limit" to minOf(limit * 3, 100).toString(), "page" to page.toString())
    ) as JsonObject
    GenerateJson.normalise(json["tracks"]?.jsonObject?.get("track")).shuffled()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Log.d("GenerateRepository", "Last.fm tag source unavailable", e)
    emptyList<GeneratedTrack>()
}
