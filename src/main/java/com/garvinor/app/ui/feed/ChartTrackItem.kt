/*
 * Shows one chart track as a ranked card, with a play action and an info action. Both actions go
 * through the feed view model, and the info action also gets the shared mini-tray state.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.ui.common.TrackMiniTrayData
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class ChartTrackItem(
    private val items: List<YouTubeMusicTrack>,
    private val viewModel: FeedViewModel,
    private val miniTrayTrack: MutableState<TrackMiniTrayData?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val track = items[index]
        // The rank starts at one and comes from the list position, so index 0 shows as rank 1.
        // Each action is remembered with its own keys, so the same track reuses the same action
        // objects.
        ChartTrackCard(
            rank = index + 1,
            track = track,
            onPlay = remember(viewModel, track) { PlayTopChartTrackAction(viewModel, track) },
            onInfo = remember(track, viewModel) { ShowTopChartTrackMiniTrayAction(track, viewModel, miniTrayTrack) },
        )
    }
}
