/*
 * Runs a Last.fm track search through the repository's call and normalises the nested track list
 * into generated tracks, yielding an empty list on any failure while letting coroutine
 * cancellation propagate.
 */
package com.garvinor.app.data.generate

import java.util.concurrent.CancellationException
import kotlinx.serialization.json.jsonObject

/**
 * Last.fm `track.search`, narrowed by artist when one is given. Empty on any
 * error.
 */
internal suspend fun searchTracksLastFm(
    repository: GenerateRepository,
    track: String,
    artist: String?,
): List<GeneratedTrack> =
    try {
        val params = mutableMapOf("method" to "track.search", "track" to track, "limit" to "15")
        // A null or blank artist leaves the search unnarrowed.
        if (!artist.isNullOrBlank()) params["artist"] = artist
        val response = repository.call(params)
        val trackMatches =
            response["results"]?.jsonObject?.get("trackmatches")?.jsonObject?.get("track")
        GenerateJson.normalise(trackMatches)
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        emptyList()
    }
