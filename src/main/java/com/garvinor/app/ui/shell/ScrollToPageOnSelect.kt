/*
 * Suspend callback that animates the pager to a fixed page index captured when it was built.
 */
package com.garvinor.app.ui.shell

import androidx.compose.foundation.pager.PagerState

internal class ScrollToPageOnSelect(
    private val pagerState: PagerState,
    private val index: Int
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        pagerState.animateScrollToPage(page = index)
    }
}
