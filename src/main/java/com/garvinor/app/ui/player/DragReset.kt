/*
 * Clears drag state when a drag finishes: -1 marks that no row is dragged, and the vertical offset
 * returns to zero.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState

private class DragReset(
    private val draggingIndex: MutableIntState,
    private val dragOffsetY: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        draggingIndex.intValue = -1
        dragOffsetY.floatValue = 0f
    }
}
