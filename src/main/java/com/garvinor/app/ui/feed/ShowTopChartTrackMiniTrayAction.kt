/*
 * Builds a callback that fills the shared mini-tray state with a chart track's details and source
 * "Home". Playing from the tray plays just that track through PlayTopChartTrackFromTrayAction.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.MutableState

import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.ui.common.TrackMiniTrayData

/**
 * The tray data is built from positional arguments, so their order must follow TrackMiniTrayData's
 * parameters. A blank videoId is stored as null rather than as an empty or whitespace string.
 */
internal fun ShowTopChartTrackMiniTrayAction(
    track: YouTubeMusicTrack,
    viewModel: FeedViewModel,
    miniTrayTrack: MutableState<TrackMiniTrayData?>,
): () -> Unit = {
    miniTrayTrack.value = TrackMiniTrayData(
        track.title,
        track.artist,
        track.album,
        track.artworkUrl,
        track.videoId.ifBlank { null },
        "Home",
        PlayTopChartTrackFromTrayAction(viewModel, track),
    )
}
