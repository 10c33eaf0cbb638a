/*
 * Room access to the podcast_progress table: single-row lookup, a per-show Flow newest first, a
 * resume lookup, a replacing insert and a full wipe.
 */
package com.garvinor.app.data.podcast

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PodcastProgressDao {
    /**
     * Returns null when no row has this videoId.
     */
    @Query("SELECT * FROM podcast_progress WHERE videoId = :videoId")
    suspend fun get(videoId: String): PodcastProgressEntity?

    @Query("SELECT * FROM podcast_progress WHERE showId = :showId ORDER BY updatedAtMillis DESC")
    fun observeForShow(showId: String): Flow<List<PodcastProgressEntity>>

    /**
     * Newest unfinished row for the show whose position has reached minimumPositionMs; null when
     * none qualifies.
     */
    @Query(
        """
        SELECT * FROM podcast_progress
        WHERE showId = :showId AND completed = 0 AND positionMs >= :minimumPositionMs
        ORDER BY updatedAtMillis DESC LIMIT 1
        """,
    )
    suspend fun latestIncompleteForShow(showId: String, minimumPositionMs: Long): PodcastProgressEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: PodcastProgressEntity)

    /**
     * Removes progress rows for every show, not just one.
     */
    @Query("DELETE FROM podcast_progress")
    suspend fun clear()
}
