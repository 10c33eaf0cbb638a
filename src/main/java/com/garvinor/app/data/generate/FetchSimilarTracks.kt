package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Tracks similar to the seed track. On any failure returns an empty list
 * instead of letting the build fail.
 */
suspend fun fetchSimilarTracks(
    repository: GenerateRepository,
    seed: GeneratedTrack
): List<GeneratedTrack> {
    // Catching Exception also catches the ClassCastException thrown when the response is not a
    // JsonObject.
    return try {
        val root = repository.call(
            mapOf(
                "method" to "track.getsimilar",
                "track" to seed.name,
                "artist" to seed.artist,
                "limit" to "12"
            )
        ) as JsonObject

        // Null when "similartracks" or "track" is missing.
        val track = root["similartracks"]?.jsonObject?.get("track")
        
        GenerateJson.normalise(track)
    } catch (e: Exception) {
        emptyList()
    }
}
