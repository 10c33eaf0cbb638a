package com.garvinor.app.data.generate

import kotlinx.serialization.json.jsonObject

/**
 * An artist's tracks pulled from one or two of the artist's own top tags. The tags are shuffled so repeat
 * calls differ; per-artist failures degrade to an empty list.
 */
internal suspend fun GenerateRepository.fetchArtistTagTracks(artist: String): List<GeneratedTrack> = try {
    // Only the first five top tags are requested, so at most two of those five are used.
    val tags = GenerateJson.namesOf(
        call(mapOf("method" to "artist.gettoptags", "artist" to artist, "limit" to "5"))
            .jsonObject["toptags"]?.jsonObject?.get("tag")
    ).shuffled().take(2)
    // An empty tag list launches nothing and yields an empty result without any further calls.
    fetchTagTracksFor(tags)
} catch (e: Exception) {
    emptyList()
}
