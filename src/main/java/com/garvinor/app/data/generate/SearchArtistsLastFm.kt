package com.garvinor.app.data.generate

import java.util.concurrent.CancellationException
import kotlinx.serialization.json.jsonObject

/** Last.fm artist.search: returns the matching artist names, or an empty list on failure. */
suspend fun GenerateRepository.searchArtistsLastFm(artist: String): List<String> = try {
    val obj = call(mapOf("method" to "artist.search", "artist" to artist, "limit" to "15"))
    val matches = obj["results"]?.jsonObject?.get("artistmatches")?.jsonObject?.get("artist")
    GenerateJson.namesOf(matches)
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    emptyList()
}
