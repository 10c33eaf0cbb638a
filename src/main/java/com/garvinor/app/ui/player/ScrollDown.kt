/*
 * Scrolls the list 28 pixels further down in one step, suspending until done.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollDown(listState: LazyListState) {
    listState.scrollBy(28f)
}
