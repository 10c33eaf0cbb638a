/*
 * Maps the playback chrome state stream to its current track, subscribing upstream once per
 * collector.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.PlaybackChromeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Projects every [PlaybackChromeState] emission to its current track.
 */
class ChromeTrackFlow(
    private val upstream: Flow<PlaybackChromeState>,
) : Flow<PlayableTrack?> {
    override suspend fun collect(collector: FlowCollector<PlayableTrack?>) {
        // A state with no current track emits null, and repeats of the same track are not
        // filtered.
        upstream.collect { state -> collector.emit(state.current) }
    }
}
