/*
 * Requests one random page of up to eight top tracks for an artist and normalises toptracks.track
 * into GeneratedTrack values; any exception, including a non-object response failing the cast,
 * yields an empty list.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

suspend fun fetchArtistTopTracks(
    repository: GenerateRepository,
    artist: String
): List<GeneratedTrack> {
    return try {
        // Random result page (1..3) so repeated builds don't always get the same tracks.
        val random = (1..3).random()
        val root = repository.call(
            mapOf(
                "method" to "artist.gettoptracks",
                "artist" to artist,
                "limit" to "8",
                "page" to random.toString()
            )
        ) as JsonObject

        // Missing keys pass null to normalise.
        val track = root["toptracks"]?.jsonObject?.get("track")
        
        GenerateJson.normalise(track)
    } catch (e: Exception) {
        emptyList()
    }
}
