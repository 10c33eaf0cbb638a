/*
 * Describes one stored playback-progress row per video, keyed by the unique videoId.
 */
package com.garvinor.app.data.podcast

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only showId may be null; numeric fields default to zero and completed to false.
 */
@Entity(tableName = "podcast_progress")
data class PodcastProgressEntity(
    @PrimaryKey val videoId: String,
    val showId: String? = null,
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val completed: Boolean = false,
    val updatedAtMillis: Long = 0,
)
