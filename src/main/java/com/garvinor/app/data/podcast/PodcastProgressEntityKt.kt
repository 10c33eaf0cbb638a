/*
 * Copies all six stored progress fields unchanged into a PodcastProgress model.
 */
package com.garvinor.app.data.podcast

fun PodcastProgressEntity.toModel() = PodcastProgress(
    videoId = videoId, showId = showId, positionMs = positionMs, durationMs = durationMs,
    completed = completed, updatedAtMillis = updatedAtMillis,
)
