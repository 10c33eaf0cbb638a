package com.garvinor.app.playback

import androidx.media3.common.Player

/**
 * Everything the player publishes about the session: the current track and queue, position and
 * duration, play, buffer and loading flags, the last error, shuffle and repeat, and the quality
 * of the active stream (read by the quality badge).
 */
data class MusicPlayerState(
    val current: PlayableTrack? = null,
    val queue: List<PlayableTrack> = emptyList(),
    val currentIndex: Int = -1,
    val sourceLabel: String = "LastWave",
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val bufferedPositionMs: Long = 0L,
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    /** A play request is resolving its first stream. */
    val isLoading: Boolean = false,
    /** Message of the last playback or resolve failure; null while playback is healthy. */
    val error: String? = null,
    val shuffleEnabled: Boolean = false,
    /** One of Player.REPEAT_MODE_OFF, REPEAT_MODE_ONE, REPEAT_MODE_ALL. */
    val repeatMode: Int = Player.REPEAT_MODE_OFF,
    /** Radio/endless queues are refilled with recommendations as they near their end. */
    val isEndlessQueue: Boolean = false,
    /** Set once radio additions extended the queue beyond what the user started. */
    val queueTruncated: Boolean = false,
    val quality: String? = null,
    val bitrateKbps: Int? = null,
    val audioCodec: String? = null,
    val isLossless: Boolean = false,
    val bitDepth: Int? = null,
    val samplingRateKHz: Double? = null,
)
