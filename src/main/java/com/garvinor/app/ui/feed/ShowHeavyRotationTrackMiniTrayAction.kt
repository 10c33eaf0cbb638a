/*
 * Builds a callback that fills the shared mini-tray state with a heavy-rotation track's title,
 * artist and artwork, with source "Home". The tray's play action is
 * PlayHeavyRotationFromMiniTrayAction, so playing from the tray starts the heavy-rotation queue at
 * this index.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.ui.common.TrackMiniTrayData

/**
 * Setting miniTrayTrack replaces whatever track the tray held. The index should be this track's
 * position in the heavyRotation list of state, or the tray will play a different track from the
 * one it shows.
 */
internal fun ShowHeavyRotationTrackMiniTrayAction(
    track: GeneratedTrack,
    viewModel: FeedViewModel,
    index: Int,
    state: State<FeedUiState>,
    miniTrayTrack: MutableState<TrackMiniTrayData?>,
): () -> Unit = {
    // Album and video id keep their defaults.
    miniTrayTrack.value = TrackMiniTrayData(
        title = track.name,
        artist = track.artist,
        artworkUrl = track.artworkUrl,
        source = "Home",
        onPlay = PlayHeavyRotationFromMiniTrayAction(viewModel, index, state),
    )
}
