/*
 * Builds a click callback that asks the view model to play the given mix.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedMix

internal fun PlayMixAction(
    viewModel: FeedViewModel,
    mix: FeedMix,
): () -> Unit = {
    viewModel.playMix(mix)
}
