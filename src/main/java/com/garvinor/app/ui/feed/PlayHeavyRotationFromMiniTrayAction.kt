/*
 * Builds the mini tray's play callback for a heavy-rotation track, queueing the list labelled
 * "Heavy Rotation".
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.State

/**
 * The list comes from state at tap time, and index picks the starting track.
 */
internal fun PlayHeavyRotationFromMiniTrayAction(
    viewModel: FeedViewModel,
    index: Int,
    state: State<FeedUiState>,
): () -> Unit = {
    viewModel.playGeneratedQueue(state.value.feedData.heavyRotation, index, "Heavy Rotation")
}
