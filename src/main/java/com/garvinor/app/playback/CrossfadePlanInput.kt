/*
 * Bundles playback, queue and standby state into one snapshot for planCrossfade, deriving fade
 * length, time left and refresh window from it.
 */
package com.garvinor.app.playback

data class CrossfadePlanInput(
    val crossfadeEnabled: Boolean,
    val bitPerfectEnabled: Boolean,
    val isPlaying: Boolean,
    val repeatOne: Boolean,
    val durationMs: Long,
    val positionMs: Long,
    val crossfadeMs: Long,
    val playbackSpeed: Float,
    val hasNextItem: Boolean,
    val nextItemResolved: Boolean,
    val streamExpired: Boolean,
    val standbyArmedForNext: Boolean,
    val standbyReady: Boolean,
    val standbyDurationMs: Long,
    val standbyBufferedMs: Long,
    val armLeadMs: Long,
    val refreshLeadMs: Long,
) {
    /**
     * Fade scales with speed but is capped at a third of the track: 6000 ms at 1.5x on 12000 ms
     * gives min(9000, 4000) = 4000.
     */
    val fadeMs: Long
        get() = minOf((crossfadeMs * playbackSpeed).toLong(), durationMs / 3)

    val remainingMs: Long
        get() = durationMs - positionMs

    val refreshWindowMs: Long
        get() = fadeMs + armLeadMs + refreshLeadMs
}
