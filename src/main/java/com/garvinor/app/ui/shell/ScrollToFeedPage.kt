/*
 * Suspend callback that animates the pager to the feed page index given at construction.
 */
package com.garvinor.app.ui.shell

import androidx.compose.foundation.pager.PagerState

internal class ScrollToFeedPage(
    private val pagerState: PagerState,
    private val feedIndex: Int
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        pagerState.animateScrollToPage(feedIndex)
    }
}
