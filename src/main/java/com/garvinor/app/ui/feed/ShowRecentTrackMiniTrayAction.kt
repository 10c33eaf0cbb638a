/*
 * Builds a callback that fills the shared mini-tray state with a recent track's title, artist
 * display name and artwork, with source "Home". Playing from the tray starts the jump-back-in
 * queue through PlayRecentQueueFromMiniTrayAction.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.garvinor.app.data.model.RecentTrack
import com.garvinor.app.ui.common.TrackMiniTrayData

/**
 * Setting miniTrayTrack replaces whatever track the tray held. The index should be this track's
 * position in the jumpBackIn list of state, or the tray will play a different track from the one
 * it shows.
 */
internal fun ShowRecentTrackMiniTrayAction(
    track: RecentTrack,
    viewModel: FeedViewModel,
    index: Int,
    state: State<FeedUiState>,
    miniTrayTrack: MutableState<TrackMiniTrayData?>,
): () -> Unit = {
    // Album and video id keep their defaults.
    miniTrayTrack.value = TrackMiniTrayData(
        title = track.name,
        artist = track.artist.displayName,
        artworkUrl = track.artworkUrl,
        source = "Home",
        onPlay = PlayRecentQueueFromMiniTrayAction(viewModel, index, state),
    )
}
