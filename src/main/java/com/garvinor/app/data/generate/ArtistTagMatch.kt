/*
 * Asks the service for an artist's top tags and reports, paired with the artist's name, whether
 * any lowercased tag matches the target; any failed call or unexpected response shape yields
 * false.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal suspend fun GenresRepository.artistTagMatches(
    artistName: String,
    targetTag: String
): Pair<String, Boolean> {
    val json = try {
        call(mapOf("method" to "artist.gettoptags", "artist" to artistName))
    } catch (e: Exception) {
        return artistName to false
    }
    return try {
        val merged = GenerateJson.namesOf((json as JsonObject)["toptags"]?.jsonObject?.get("tag"))
            .map { it.lowercase() }
        // Either-way substring match: "rock" matches "indie rock".
        artistName to merged.any { it.contains(targetTag) || targetTag.contains(it) }
    } catch (e: Exception) {
        artistName to false
    }
}
