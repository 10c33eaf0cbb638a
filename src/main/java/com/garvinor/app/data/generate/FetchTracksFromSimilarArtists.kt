package com.garvinor.app.data.generate

import kotlinx.coroutines.supervisorScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Fan-out: find artists similar to this one, pick 2 of them at random and grab
 * their top tracks. Any failure yields an empty list.
 */
suspend fun fetchTracksFromSimilarArtists(
    repository: GenerateRepository,
    artist: String
): List<GeneratedTrack> {
    return try {
        val root = repository.call(
            mapOf(
                "method" to "artist.getsimilar",
                "artist" to artist,
                "limit" to "12"
            )
        ) as JsonObject

        // Absent keys give null rather than throwing here.
        val artistArray = root["similarartists"]?.jsonObject?.get("artist")
        // At most 2 names; fewer when the response lists fewer than 2 artists, and an empty list
        // yields no track fetches.
        val names = GenerateJson.namesOf(artistArray).shuffled().take(2)
        // supervisorScope keeps a failing child fetch from cancelling its sibling or this caller.
        supervisorScope { fetchTopTracksOfArtists(repository, names) }
    } catch (e: Exception) {
        emptyList()
    }
}
