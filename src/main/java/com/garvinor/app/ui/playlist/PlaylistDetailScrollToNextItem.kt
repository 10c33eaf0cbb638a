/*
 * Animates the list to the lazy item just after index.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToNextItem(
    listState: LazyListState,
    index: Int,
) {
    listState.animateScrollToItem(index + 1)
}
