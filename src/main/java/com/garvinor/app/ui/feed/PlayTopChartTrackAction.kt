/*
 * Builds a click callback that plays one chart track with the source label "Top Charts".
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal fun PlayTopChartTrackAction(
    viewModel: FeedViewModel,
    track: YouTubeMusicTrack,
): () -> Unit = {
    viewModel.playTrack(track, "Top Charts")
}
