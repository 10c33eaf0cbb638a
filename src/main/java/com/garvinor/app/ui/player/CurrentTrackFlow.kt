/*
 * Turns a flow of playback chrome states into a flow of current tracks; each collect call collects
 * the source again through a new CurrentTrackCollector.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.PlaybackChromeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentTrackFlow(
    private val source: Flow<PlaybackChromeState>,
) : Flow<PlayableTrack?> {
    override suspend fun collect(collector: FlowCollector<PlayableTrack?>) {
        source.collect(CurrentTrackCollector(collector))
    }
}
