package com.garvinor.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Listening totals for one track, keyed by trackKey; videoId and artworkUrl stay null until known.
 */
@Entity(tableName = "song_play_stats")
data class SongPlayStatsEntity(
    @PrimaryKey val trackKey: String,
    val title: String,
    val artist: String,
    val videoId: String? = null,
    val artworkUrl: String? = null,
    val totalPlayTimeMs: Long = 0,
    val playCount: Int = 0,
    val skipCount: Int = 0,
    val lastPlayedAtMillis: Long = 0,
)
