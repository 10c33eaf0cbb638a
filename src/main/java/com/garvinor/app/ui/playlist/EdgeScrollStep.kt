/*
 * Moves the list by direction times 28 pixels, so -1 scrolls 28 pixels back, and swallows any
 * failure.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun edgeScrollStep(
    listState: LazyListState,
    direction: Float,
) {
    runCatching {
        listState.scrollBy(direction * 28f)
    }
}
