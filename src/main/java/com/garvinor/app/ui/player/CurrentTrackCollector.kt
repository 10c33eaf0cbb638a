/*
 * Unwraps each playback chrome state into its current track, which may be null, and emits it
 * straight to the downstream collector without filtering or dropping repeats.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.PlaybackChromeState
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentTrackCollector(
    private val downstream: FlowCollector<PlayableTrack?>,
) : FlowCollector<PlaybackChromeState> {
    override suspend fun emit(value: PlaybackChromeState) {
        downstream.emit(value.current)
    }
}
