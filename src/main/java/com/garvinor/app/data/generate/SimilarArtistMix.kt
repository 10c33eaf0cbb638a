package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal suspend fun similarArtistMix(repository: GenerateRepository, artist: String): List<GeneratedTrack> = try {
    val json = repository.call(
        mapOf("method" to "artist.getsimilar", "artist" to artist, "limit" to "10")
    ) as JsonObject
    val similarArtists = GenerateJson.namesOf(
        json["similarartists"]?.jsonObject?.get("artist")
    ).shuffled().take(3)
    similarArtistTracks(repository, similarArtists)
} catch (e: Exception) {
    emptyList()
}
