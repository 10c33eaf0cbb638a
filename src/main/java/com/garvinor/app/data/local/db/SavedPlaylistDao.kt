package com.garvinor.app.data.local.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface SavedPlaylistDao {
    @Query("SELECT * FROM saved_playlists ORDER BY createdAtMillis DESC")
    suspend fun getAll(): List<SavedPlaylistEntity>

    @Query("SELECT * FROM saved_playlists WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): SavedPlaylistEntity?

    @Upsert
    suspend fun upsert(playlist: SavedPlaylistEntity)

    @Upsert
    suspend fun upsertAll(playlists: List<SavedPlaylistEntity>)

    @Query("DELETE FROM saved_playlists WHERE id = :id")
    suspend fun deleteById(id: Long)

    /** Keeps at most maxEntries playlists: pinned ones first, then the newest. */
    @Query(
        """DELETE FROM saved_playlists
           WHERE id NOT IN
           (SELECT id FROM saved_playlists ORDER BY isPinned DESC, createdAtMillis DESC LIMIT :maxEntries)"""
    )
    suspend fun trimToNewest(maxEntries: Int)
}
