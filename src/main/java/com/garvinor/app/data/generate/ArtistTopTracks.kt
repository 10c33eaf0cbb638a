/*
 * Asks the repository for an artist's top tracks, six per page, and turns the response into
 * generated tracks.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal suspend fun artistTopTracks(repository: GenerateRepository, artist: String): List<GeneratedTrack> = try {
    // A random page from 1 to 3 varies the results between calls; any thrown error, including a
    // failed cast of the response, yields an empty list.
    val page = (1..3).random()
    val json = repository.call(
        mapOf("method" to "artist.gettoptracks", "artist" to artist, "limit" to "6", "page" to page.toString())
    ) as JsonObject
    GenerateJson.normalise(json["toptracks"]?.jsonObject?.get("track"))
} catch (e: Exception) {
    emptyList()
}
