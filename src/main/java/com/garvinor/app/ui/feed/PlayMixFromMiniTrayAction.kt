/*
 * Builds the mini tray's play callback, which asks the view model to play the mix.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedMix

internal fun PlayMixFromMiniTrayAction(
    viewModel: FeedViewModel,
    mix: FeedMix,
): () -> Unit = {
    viewModel.playMix(mix)
}
