package com.garvinor.app.data.podcast

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * On-device store of podcast episode resume positions.
 */
@Singleton
class PodcastProgressStore @Inject constructor(
    private val dao: PodcastProgressDao,
) {
    companion object {
        const val MIN_RESUME_POSITION_MS: Long = 10_000
        const val COMPLETION_PERCENT: Long = 95
    }

    /**
     * Multiplies before dividing so whole-percent integer math keeps precision; 95% of 200_000 ms
     * is 190_000 ms.
     */
    private fun completionThreshold(durationMs: Long): Long =
        durationMs * COMPLETION_PERCENT / 100

    /**
     * Where to resume a podcast episode, or 0 to start from the beginning: completed
     * episodes, positions below the minimum and positions past the completion threshold
     * all start over.
     */
    suspend fun resumePositionMs(videoId: String, durationMs: Long): Long {
        // No stored record means start from the beginning.
        val stored = dao.get(videoId) ?: return 0
        if (stored.completed) return 0
        if (stored.positionMs < MIN_RESUME_POSITION_MS) return 0
        // A duration of 0 or less means unknown, so the completion check is skipped. Example:
        // 600_000 ms gives a threshold of 570_000 ms.
        if (durationMs > 0 && stored.positionMs >= completionThreshold(durationMs)) return 0
        return stored.positionMs
    }

    /**
     * The most-recently-updated unfinished podcast episode for [showId], or null.
     */
    suspend fun latestIncompleteForShow(showId: String): PodcastProgress? =
        dao.latestIncompleteForShow(showId, MIN_RESUME_POSITION_MS)?.toModel()

    /** Every unfinished record for [showId], keyed by videoId. */
    fun observeForShow(showId: String): Flow<Map<String, PodcastProgress>> =
        dao.observeForShow(showId).map { rows ->
            rows.filterNot { it.completed }.associate { it.videoId to it.toModel() }
        }

    suspend fun save(
        videoId: String,
        showId: String,
        positionMs: Long,
        durationMs: Long,
        completed: Boolean,
    ) {
        // Blank ids are dropped because videoId keys every record.
        if (videoId.isBlank()) return
        val duration = durationMs.coerceAtLeast(0L)
        // Position is clamped to [0, duration]; with no known duration only negatives are raised
        // to 0.
        val position = positionMs.coerceIn(0, duration.takeIf { it > 0 } ?: Long.MAX_VALUE)
        // Unfinished positions too close to the start aren't worth keeping; positions past
        // the completion threshold are saved as completed.
        if (!completed && position < MIN_RESUME_POSITION_MS) return
        // Past the threshold an unfinished save is redone as completed: with completed = true the
        // minimum-position check no longer applies and this branch is skipped, so the recursion
        // ends after one call.
        val progress = if (!completed && duration > 0 && position >= completionThreshold(duration)) {
            save(videoId, showId, position, duration, completed = true)
            return
        } else {
            PodcastProgressEntity(videoId, showId, position, duration, completed, System.currentTimeMillis())
        }
        dao.upsert(progress)
    }

    suspend fun clear() = dao.clear()
}
