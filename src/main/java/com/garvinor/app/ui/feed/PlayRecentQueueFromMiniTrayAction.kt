/*
 * Builds the mini tray's play callback for a recent track, queueing the jump-back-in list.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.State

/**
 * The list is read from state at tap time, and index picks the starting track.
 */
internal fun PlayRecentQueueFromMiniTrayAction(
    viewModel: FeedViewModel,
    index: Int,
    state: State<FeedUiState>,
): () -> Unit = {
    viewModel.playRecentQueue(state.value.feedData.jumpBackIn, index)
}
