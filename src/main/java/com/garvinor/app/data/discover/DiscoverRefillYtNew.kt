/*
 * Fetches home-feed songs, using the charts only when that list is empty, and maps each through
 * the repository into a generated track at fixed weight 94. An exception from either fetch or the
 * mapping is logged and gives an empty batch.
 */
package com.garvinor.app.data.discover

import android.util.Log

internal class DiscoverRefillYtNew(
    val repository: DiscoverRepository,
) {
    suspend operator fun invoke(): SourceBatch {
        return try {
            val home = repository.innerTube.fetchHomeSongs()
            // Fall back to the charts when the home feed has no songs
            val fallback = if (home.isEmpty()) repository.innerTube.fetchCharts() else home
            SourceBatch(
                tracks = fallback.map { repository.toGeneratedTrack(it) },
                weight = 94,
                source = "yt-new"
            )
        } catch (error: Exception) {
            Log.d("DiscoverRepository", "refillQueue yt-new tracks fetch failed", error)
            SourceBatch(
                tracks = emptyList(),
                weight = 94,
                source = "yt-new"
            )
        }
    }
}
