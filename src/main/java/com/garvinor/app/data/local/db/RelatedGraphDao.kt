package com.garvinor.app.data.local.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface RelatedGraphDao {
    @Upsert
    suspend fun upsertAll(edges: List<RelatedGraphEdgeEntity>)

    /**
     * Strongest edges first (strength is how often the link was seen); ties go to the edge seen
     * most recently.
     */
    @Query("SELECT * FROM related_graph_edges WHERE sourceVideoId = :sourceVideoId ORDER BY seenCount DESC, lastSeenAtMillis DESC LIMIT :limit")
    suspend fun edgesFor(sourceVideoId: String, limit: Int): List<RelatedGraphEdgeEntity>

    /**
     * Returns null when the source has no edges, which callers can read as never fetched.
     */
    @Query("SELECT MAX(lastSeenAtMillis) FROM related_graph_edges WHERE sourceVideoId = :sourceVideoId")
    suspend fun lastSeenFor(sourceVideoId: String): Long?

    @Query("DELETE FROM related_graph_edges WHERE lastSeenAtMillis < :cutoffMillis")
    suspend fun pruneOlderThan(cutoffMillis: Long)

    /**
     * Keeps the cap most recently seen edges; strength only breaks ties between edges seen at the
     * same time. A cap of 0 empties the table.
     */
    @Query(
        """
        DELETE FROM related_graph_edges
        WHERE rowid NOT IN (
            SELECT rowid FROM related_graph_edges
            ORDER BY lastSeenAtMillis DESC, seenCount DESC
            LIMIT :cap
        )
        """
    )
    suspend fun trimToCap(cap: Int)

    @Query("SELECT COUNT(*) FROM related_graph_edges")
    suspend fun count(): Int

    /**
     * sourceCount counts distinct sources, so repeated edges from one source count once;
     * lastSeenAtMillis is the newest sighting over all matching edges. An ID with no edges yields
     * no row, not a zero row.
     */
    @Query(
        """
        SELECT relatedVideoId,
               COUNT(DISTINCT sourceVideoId) as sourceCount,
               MAX(lastSeenAtMillis) as lastSeenAtMillis
        FROM related_graph_edges
        WHERE relatedVideoId IN (:relatedVideoIds)
        GROUP BY relatedVideoId
        """
    )
    suspend fun referralStats(relatedVideoIds: List<String>): List<RelatedReferralStats>

    /**
     * Ranks by how many distinct sources point at a video, then by the newest sighting.
     */
    @Query(
        """
        SELECT relatedVideoId,
               COUNT(DISTINCT sourceVideoId) as sourceCount,
               MAX(lastSeenAtMillis) as lastSeenAtMillis
        FROM related_graph_edges
        GROUP BY relatedVideoId
        ORDER BY sourceCount DESC, lastSeenAtMillis DESC
        LIMIT :limit
        """
    )
    suspend fun topReferred(limit: Int): List<RelatedReferralStats>

    @Query("SELECT * FROM related_graph_edges WHERE relatedVideoId IN (:relatedVideoIds) ORDER BY seenCount DESC")
    suspend fun snapshotsFor(relatedVideoIds: List<String>): List<RelatedGraphEdgeEntity>
}
