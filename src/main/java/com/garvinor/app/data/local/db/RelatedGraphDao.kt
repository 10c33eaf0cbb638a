package com.garvinor.app.data.local.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface RelatedGraphDao {
    @Upsert
    suspend fun upsertAll(edges: List<RelatedGraphEdgeEntity>)

    /**
     * Ties on strength go to the shallower edge, so direct neighbours come before deeper ones of
     * equal weight.
     */
    @Query("SELECT * FROM related_graph_edges WHERE sourceVideoId = :sourceVideoId ORDER BY strength DESC, depth ASC LIMIT :limit")
    suspend fun edgesFor(sourceVideoId: String, limit: Int): List<RelatedGraphEdgeEntity>

    /**
     * Returns null when the source has no edges, which callers can read as never fetched.
     */
    @Query("SELECT MAX(lastSeenAt) FROM related_graph_edges WHERE sourceVideoId = :sourceVideoId")
    suspend fun lastSeenFor(sourceVideoId: String): Long?

    @Query("DELETE FROM related_graph_edges WHERE lastSeenAt < :cutoffMillis")
    suspend fun pruneOlderThan(cutoffMillis: Long)

    /**
     * Keeps the cap most recently seen edges; strength only breaks ties between edges seen at the
     * same time. A cap of 0 empties the table.
     */
    @Query(
        """
        DELETE FROM related_graph_edges
        WHERE id NOT IN (
            SELECT id FROM related_graph_edges
            ORDER BY lastSeenAt DESC, strength DESC
            LIMIT :cap
        )
        """
    )
    suspend fun trimToCap(cap: Int)

    @Query("SELECT COUNT(*) FROM related_graph_edges")
    suspend fun count(): Int

    /**
     * referredFrom counts distinct sources, so repeated edges from one source count once; strength
     * is the mean over all matching edges. An ID with no edges yields no row, not a zero row.
     */
    @Query(
        """
        SELECT relatedVideoId as videoId,
               COUNT(DISTINCT sourceVideoId) as referredFrom,
               AVG(strength) as strength
        FROM related_graph_edges
        WHERE relatedVideoId IN (:relatedVideoIds)
        GROUP BY relatedVideoId
        """
    )
    suspend fun referralStats(relatedVideoIds: List<String>): List<RelatedReferralStats>

    /**
     * Ranks by how many distinct sources point at a video, then by mean strength.
     */
    @Query(
        """
        SELECT relatedVideoId as videoId,
               COUNT(DISTINCT sourceVideoId) as referredFrom,
               AVG(strength) as strength
        FROM related_graph_edges
        GROUP BY relatedVideoId
        ORDER BY referredFrom DESC, strength DESC
        LIMIT :limit
        """
    )
    suspend fun topReferred(limit: Int): List<RelatedReferralStats>

    @Query("SELECT * FROM related_graph_edges WHERE relatedVideoId IN (:relatedVideoIds) ORDER BY strength DESC")
    suspend fun snapshotsFor(relatedVideoIds: List<String>): List<RelatedGraphEdgeEntity>
}
