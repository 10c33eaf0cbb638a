/*
 * Scrolls the list 28 pixels back toward its top, suspending until done.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollUp(listState: LazyListState) {
    listState.scrollBy(-28f)
}
