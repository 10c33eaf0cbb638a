package com.garvinor.app.data.local.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface SongPlayStatsDao {
    @Upsert
    suspend fun upsert(entity: SongPlayStatsEntity)

    @Query("SELECT * FROM song_play_stats WHERE trackKey = :trackKey LIMIT 1")
    suspend fun find(trackKey: String): SongPlayStatsEntity?

    @Query("SELECT * FROM song_play_stats WHERE lastPlayedAtMillis >= :sinceMs ORDER BY totalPlayTimeMs DESC LIMIT :limit")
    suspend fun mostPlayedSince(sinceMs: Long, limit: Int): List<SongPlayStatsEntity>

    @Query("SELECT * FROM song_play_stats ORDER BY lastPlayedAtMillis DESC LIMIT :limit")
    suspend fun recentlyPlayed(limit: Int): List<SongPlayStatsEntity>

    @Query("SELECT * FROM song_play_stats ORDER BY totalPlayTimeMs DESC LIMIT :limit")
    fun observeTopPlayed(limit: Int): Flow<List<SongPlayStatsEntity>>

    @Query("SELECT trackKey FROM song_play_stats")
    suspend fun getAllTrackKeys(): List<String>

    @Query("DELETE FROM song_play_stats")
    suspend fun clearAll()
}
