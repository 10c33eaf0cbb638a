package com.garvinor.app.ui.settings

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

/**
 * For a highlighted row, waits briefly and then brings the row into view.
 */
internal suspend fun settingHighlightGlow(isHighlighted: Boolean, bringIntoViewRequester: BringIntoViewRequester) {
    // When the row is not highlighted, nothing happens and the call returns at once.
    if (isHighlighted) {
        // Waits 160 ms before scrolling.
        delay(160)
        bringIntoViewRequester.bringIntoView()
    }
}
