package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garvinor.app.data.model.RecentTrack

/**
 * Item content for a lazy list, indexed into items; the caller must pass an index within items, or
 * items[index] throws.
 */
class RecentTrackItemContent(
    private val items: List<RecentTrack>,
    private val viewModel: FeedViewModel,
    private val state: State<PlayerState>,
    private val miniTrayTrack: MutableState<Track?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val recentTrack = items[index]
        RecentTrackCard(
            recentTrack = recentTrack,
            onPlay = remember(viewModel, state, index) { RecentTrackPlayAction(viewModel, index, state) },
            onOpen = remember(recentTrack, viewModel, state, index) {
                RecentTrackOpenAction(recentTrack, viewModel, index, state, miniTrayTrack)
            },
        )
    }
}
