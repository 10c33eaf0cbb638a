/*
 * Snapshot of the current track, source label, playback flags and queue length.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack

data class PlaybackChromeState(
    val current: PlayableTrack?,
    val sourceLabel: String,
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val queueSize: Int
)
