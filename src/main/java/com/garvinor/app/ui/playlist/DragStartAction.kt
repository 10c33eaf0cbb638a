/*
 * Starts a drag on the row at the captured index by marking it as the dragged row and giving
 * long-press haptic feedback.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class DragStartAction(
    private val index: Int,
    private val haptic: HapticFeedback,
    private val draggingIndex: MutableIntState,
    private val dragOffsetY: MutableFloatState,
) : (Offset) -> Unit {
    /**
     * The touch position is ignored, and only the captured row index matters.
     */
    override fun invoke(offset: Offset) {
        draggingIndex.intValue = index
        // Zeroing here stops the offset from an earlier drag from moving this row.
        dragOffsetY.floatValue = 0f
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
