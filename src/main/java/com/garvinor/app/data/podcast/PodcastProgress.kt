/*
 * Tracks how far playback of one episode has got.
 */
package com.garvinor.app.data.podcast

data class PodcastProgress(
    val videoId: String,
    val showId: String? = null,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val completed: Boolean = false,
    val updatedAtMillis: Long = 0L,
) {
    /**
     * Zero when durationMs is not positive; otherwise position over duration clamped to 0..1, e.g.
     * 30000/60000 gives 0.5.
     */
    val fraction: Float
        get() = if (durationMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
}
