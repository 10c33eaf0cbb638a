/*
 * Draws the recent track at a lazy-list index as a card with play and open actions. Both actions
 * get the index and the UI state holder. Open also gets the track and the mutable mini-tray
 * holder, which this class shares with every item.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.ui.common.TrackMiniTrayData
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garvinor.app.data.model.RecentTrack

class RecentTrackItemContent(
    private val items: List<RecentTrack>,
    private val viewModel: FeedViewModel,
    private val state: State<FeedUiState>,
    private val miniTrayTrack: MutableState<TrackMiniTrayData?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val recentTrack = items[index]
        // The track is not a key for onPlay, so the same play action stays in use while the index
        // is unchanged.
        RecentTrackCard(
            recentTrack = recentTrack,
            onPlay = remember(viewModel, state, index) { PlayRecentQueueAction(viewModel, index, state) },
            onOpen = remember(recentTrack, viewModel, state, index) {
                // miniTrayTrack is not a remember key, so a new holder on its own does not rebuild
                // this action.
                ShowRecentTrackMiniTrayAction(recentTrack, viewModel, index, state, miniTrayTrack)
            },
        )
    }
}
