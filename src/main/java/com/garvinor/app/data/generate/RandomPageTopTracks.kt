/*
 * Fetches a randomly chosen page, one to three, of an artist's top tracks at eight per page, so
 * repeated calls can vary; any exception yields an empty list.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.jsonObject

internal suspend fun GenerateRepository.randomPageTopTracks(artist: String): List<GeneratedTrack> =
    try {
        val page = (1..3).random()
        val json = call(mapOf(
            "method" to "artist.gettoptracks",
            "artist" to artist,
            "limit" to "8",
            "page" to page.toString(),
        ))
        val tracks = json.jsonObject["toptracks"]?.jsonObject?.get("track")
        GenerateJson.normalise(tracks)
    } catch (e: Exception) {
        emptyList()
    }
