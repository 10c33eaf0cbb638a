package com.garvinor.app.playback

/**
 * Slower-changing playback chrome: current track, source label, play and
 * buffering flags, queue size and shuffle.
 */
data class PlaybackChromeState(
    val current: PlayableTrack? = null,
    val sourceLabel: String = "LastWave",
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val queueSize: Int = 0,
    val shuffleEnabled: Boolean = false,
)
