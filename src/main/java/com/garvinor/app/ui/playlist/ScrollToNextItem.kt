/*
 * Animates the list so that the item after the given index scrolls to the top.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToNextItem(
    listState: LazyListState,
    index: Int,
) {
    listState.animateScrollToItem(index + 1)
}
