package com.garvinor.app.data.generate

import kotlinx.serialization.json.jsonObject

/**
 * Top tracks for one tag, drawn from a random chart page 1–4. Per-tag failures return [emptyList] rather
 * than killing the batch.
 */
internal suspend fun GenerateRepository.fetchTagTopTracks(tag: String): List<GeneratedTrack> = try {
    // The page is drawn afresh on every call, so repeated calls for the same tag can return
    // different tracks.
    GenerateJson.normalise(
        call(mapOf("method" to "tag.gettoptracks", "tag" to tag, "limit" to "10", "page" to (1..4).random().toString()))
            .jsonObject["tracks"]?.jsonObject?.get("track")
    )
} catch (e: Exception) {
    // This also catches CancellationException, so cancellation becomes an empty list here instead
    // of propagating.
    emptyList()
}
