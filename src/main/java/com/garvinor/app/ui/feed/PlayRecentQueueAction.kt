/*
 * Builds a callback that plays the jump-back-in list as a queue starting at index.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.State

/**
 * The list is read from state when the callback runs.
 */
internal fun PlayRecentQueueAction(
    viewModel: FeedViewModel,
    index: Int,
    state: State<FeedUiState>,
): () -> Unit = {
    viewModel.playRecentQueue(state.value.feedData.jumpBackIn, index)
}
