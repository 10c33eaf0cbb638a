package com.garvinor.app.data.repository

import com.garvinor.app.data.local.db.RelatedGraphEdgeEntity
import com.garvinor.app.data.music.YouTubeMusicTrack

/**
 * One day in milliseconds (24 × 60 × 60 × 1000).
 */
const val FRESH_TTL_MS: Long = 86400000L
const val MAX_EDGES: Int = 100000
/**
 * Ninety days in milliseconds (90 × 86,400,000).
 */
const val PRUNE_AFTER_MS: Long = 7776000000L

/**
 * An age exactly equal to the TTL still counts as fresh.
 */
fun isFresh(ageMs: Long, ttlMs: Long = FRESH_TTL_MS): Boolean = ageMs <= ttlMs

/**
 * Refresh when the cache is stale or holds fewer edges than requested, so a fresh but short cache
 * still refetches.
 */
fun needsBackgroundRefresh(
    ageMs: Long,
    cachedCount: Int,
    limit: Int,
    ttlMs: Long = FRESH_TTL_MS,
): Boolean = !isFresh(ageMs, ttlMs) || cachedCount < limit

// Builds edges for the fetched tracks, carrying over seen count and first-seen time from existing edges.
fun mergeFetchedEdges(
    existing: List<RelatedGraphEdgeEntity>,
    fetched: List<YouTubeMusicTrack>,
    sourceVideoId: String,
    nowMillis: Long,
): List<RelatedGraphEdgeEntity> {
    // A fetched track absent from existing starts at seenCount 1 with firstSeen set to nowMillis.
    val byId = existing.associateBy { it.relatedVideoId }
    return fetched.map { track ->
        val prior = byId[track.videoId]
        RelatedGraphEdgeEntity(
            sourceVideoId = sourceVideoId,
            relatedVideoId = track.videoId,
            title = track.title,
            artist = track.artist,
            album = track.album,
            artworkUrl = track.artworkUrl,
            durationSeconds = track.durationSeconds,
            seenCount = (prior?.seenCount ?: 0) + 1,
            firstSeenAtMillis = prior?.firstSeenAtMillis ?: nowMillis,
            lastSeenAtMillis = nowMillis,
        )
    }
}
