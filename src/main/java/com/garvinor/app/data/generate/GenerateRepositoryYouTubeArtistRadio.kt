/*
 * Builds an artist radio from the first search hit for "<artist> songs" plus its related tracks.
 * Any failure except cancellation yields an empty list.
 */
package com.garvinor.app.data.generate

import android.util.Log
import java.util.concurrent.CancellationException

internal suspend fun GenerateRepository.fetchArtistRadioFromYouTube(
    artist: String,
    limit: Int
): List<GeneratedTrack> {
    return try {
        val seed = innerTube.searchSongs("$artist songs", limit = 3, prefetchStreams = false).firstOrNull()
            ?: return emptyList()
        relatedGraph.relatedFor(
            videoId = seed.videoId,
            limit = (limit * 2).coerceAtMost(75),
        ).map { track -> track.toGeneratedTrack() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.d("GenerateRepository", "YouTube artist radio source unavailable", e)
        emptyList()
    }
}
