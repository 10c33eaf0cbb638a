package com.garvinor.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One saved playlist; the caller chooses the id (no AUTOINCREMENT) and the tracks are stored as
 * one JSON text column.
 */
@Entity(tableName = "saved_playlists")
data class SavedPlaylistEntity(
    @PrimaryKey val id: Long,
    val title: String,
    val subtitle: String,
    val mode: String,
    val tracksJson: String,
    val createdAtMillis: Long,
    val discoverSignature: String? = null,
    val customCoverUri: String? = null,
    val isPinned: Boolean = false,
)
