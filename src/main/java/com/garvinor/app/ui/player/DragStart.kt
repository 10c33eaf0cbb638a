/*
 * Starts a long-press drag of one queue row by recording the dragged position, clearing any
 * leftover offset and playing long-press haptic feedback.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class DragStart(
    private val stableKey: String,
    private val haptics: HapticFeedback,
    private val currentQueueKeys: State<List<String>>,
    private val currentIndex: State<Int>,
    private val draggingIndex: MutableIntState,
    private val dragOffsetY: MutableFloatState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The key is looked up at press time, so earlier moves count: keys [a, b, c] with key b
        // give 1, and a missing key falls back to the current index.
        draggingIndex.intValue =
            currentQueueKeys.value.indexOf(stableKey).takeIf { it >= 0 }
                ?: currentIndex.value
        dragOffsetY.floatValue = 0f
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
