package com.garvinor.app.data.local.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface RecommendationExclusionDao {
    /** Excluding a track again only refreshes its row. */
    @Upsert
    suspend fun insert(exclusion: RecommendationExclusionEntity)

    @Upsert
    suspend fun insertAll(exclusions: List<RecommendationExclusionEntity>)

    @Query("SELECT * FROM recommendation_exclusions ORDER BY excludedAtMillis DESC")
    suspend fun getAll(): List<RecommendationExclusionEntity>

    @Query("SELECT * FROM recommendation_exclusions ORDER BY excludedAtMillis DESC")
    fun observeAll(): Flow<List<RecommendationExclusionEntity>>

    @Query("DELETE FROM recommendation_exclusions WHERE trackKey = :trackKey")
    suspend fun deleteByTrackKey(trackKey: String)

    @Query("DELETE FROM recommendation_exclusions")
    suspend fun deleteAll()
}
