package com.garvinor.app.data.repository

/**
 * Worked example: 1,000 scrobbles give a timer base of 210,000 seconds.
 */
data class HomeStats(
    val scrobbles: Long,
    val trackCount: Long,
    val artistCount: Long,
    val albumCount: Long,
    val avatarUrl: String? = null,
) {
    /** Estimated listening time in seconds (210 s per scrobble), used as the timer base. */
    val timerBaseSeconds: Long get() = scrobbles * 210L
}
