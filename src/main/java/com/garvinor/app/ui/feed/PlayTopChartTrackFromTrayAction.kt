/*
 * Builds the mini tray's play callback for a chart track, played with the source label "Top
 * Charts".
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal fun PlayTopChartTrackFromTrayAction(
    viewModel: FeedViewModel,
    track: YouTubeMusicTrack,
): () -> Unit = {
    viewModel.playTrack(track, "Top Charts")
}
