/*
 * Draws the mix at a lazy-list index as a playlist card. The subtitle is always the same string
 * resource, and the artwork comes from the mix's seed.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garvinor.app.R
import com.garvinor.app.data.feed.FeedMix

class MixItemContent(
    private val items: List<FeedMix>,
    private val viewModel: FeedViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val mix = items[index]
        // Play and open are separate actions. Each is remembered per view model and mix, so
        // recomposition reuses them until one of those changes.
        FeedPlaylistCard(
            title = mix.title,
            subtitle = stringResource(R.string.feed_endless_radio),
            artworkUrl = mix.seed.artworkUrl,
            onPlay = remember(viewModel, mix) { PlayMixAction(viewModel, mix) },
            onOpen = remember(viewModel, mix) { PlayMixFromMiniTrayAction(viewModel, mix) },
        )
    }
}
