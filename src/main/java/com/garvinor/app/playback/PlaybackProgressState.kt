package com.garvinor.app.playback

/**
 * Playback position and duration in milliseconds, kept apart from the
 * chrome state.
 */
data class PlaybackProgressState(
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
)
