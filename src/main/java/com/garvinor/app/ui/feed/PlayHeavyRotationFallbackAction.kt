/*
 * Builds a callback that plays the heavy-rotation list as a queue labelled "Heavy Rotation".
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.State

/**
 * The list comes from state at tap time, and index picks the starting track.
 */
internal fun PlayHeavyRotationFallbackAction(
    viewModel: FeedViewModel,
    index: Int,
    state: State<FeedUiState>,
): () -> Unit = {
    viewModel.playGeneratedQueue(state.value.feedData.heavyRotation, index, "Heavy Rotation")
}
