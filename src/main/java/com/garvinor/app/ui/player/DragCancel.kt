/*
 * Ends a cancelled drag by setting the dragged index to -1, which no list position uses, and
 * zeroing the offset.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState

private class DragCancel(
    private val draggingIndex: MutableIntState,
    private val dragOffsetY: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        draggingIndex.intValue = -1
        dragOffsetY.floatValue = 0f
    }
}
