/*
 * Requests an artist's top tracks with a limit of six and normalises the track entries; any
 * exception becomes an empty list rather than propagating.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.jsonObject

internal suspend fun GenerateRepository.topTracksForArtist(artist: String): List<GeneratedTrack> =
    try {
        val json = call(mapOf("method" to "artist.gettoptracks", "artist" to artist, "limit" to "6"))
        val tracks = json.jsonObject["toptracks"]?.jsonObject?.get("track")
        GenerateJson.normalise(tracks)
    } catch (e: Exception) {
        emptyList()
    }
