/*
 * Requests up to twenty similar artists and returns at most three names picked at random from
 * those parsed, or an empty list if anything throws.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.jsonObject

internal suspend fun GenerateRepository.similarArtistNames(artist: String): List<String> =
    try {
        val json = call(mapOf(
            "method" to "artist.getsimilar",
            "artist" to artist,
            "limit" to "20",
        ))
        val artists = json.jsonObject["similarartists"]?.jsonObject?.get("artist")
        GenerateJson.namesOf(artists).shuffled().take(3)
    } catch (e: Exception) {
        emptyList()
    }
