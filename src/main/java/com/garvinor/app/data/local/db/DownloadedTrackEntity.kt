package com.garvinor.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One downloaded file. id is assigned by SQLite (AUTOINCREMENT), so a new row passes 0; the
 * nullable columns stay NULL when the source had no artwork, MediaStore entry, bitrate or lyrics.
 */
@Entity(tableName = "downloaded_tracks")
data class DownloadedTrackEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val artist: String,
    val album: String,
    val artworkUrl: String? = null,
    val filePath: String,
    val mediaStoreUri: String? = null,
    val fileSizeBytes: Long,
    val formatBadge: String,
    val durationMs: Long,
    val bitrateKbps: Int? = null,
    val isQobuz: Boolean = false,
    val hasLyrics: Boolean = false,
    val syncedLyrics: String? = null,
    val plainLyrics: String? = null,
    val lrcFilePath: String? = null,
    val downloadedAtMillis: Long,
)
