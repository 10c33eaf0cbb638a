/*
 * Starts the discover queue at a fixed position when invoked.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.State
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.toPlayableTrack

internal class PlayDiscoverQueue(
    private val musicPlayer: MusicPlayer,
    private val index: Int,
    private val discoveryTracks: State<List<GeneratedTrack>>,
) : () -> Unit {
    override fun invoke() {
        // The state is read at call time, so the queue uses the current list rather than the one
        // present when this callback was built.
        val latestTracks = discoveryTracks.value.map { candidate -> candidate.toPlayableTrack() }
        musicPlayer.playDiscoverQueue(latestTracks, index)
    }
}
