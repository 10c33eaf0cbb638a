/*
 * Tracks which floating nav item lies under a pressed pointer, one gesture at a time. Each gesture
 * runs trackGlassHover with a hit test over the shared bounds map. It writes the matching key into
 * glassHoverIndex while the first pointer stays down, then clears it.
 */
package com.garvinor.app.ui.shell

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

internal class FloatingNavBarHoverHandler(
    private val glassNavBounds: SnapshotStateMap<Int, Rect>,
    private val glassHoverIndex: MutableState<Int?>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Bounds grow by this slop on every side, so touches just outside an item still hit it.
        val hoverSlopPx = 6.dp.toPx()
        val bounds = glassNavBounds
        awaitEachGesture {
            trackGlassHover(
                glassHoverIndex = glassHoverIndex,
                hitIndex = { offset ->
                    bounds.entries.firstOrNull {
                        // Where inflated rectangles overlap, the first entry in map order wins.
                        it.value.inflate(hoverSlopPx).contains(offset)
                    }?.key
                }
            )
        }
    }

    private suspend fun AwaitPointerEventScope.trackGlassHover(
        glassHoverIndex: MutableState<Int?>,
        hitIndex: (Offset) -> Int?
    ) {
        // Also starts on a down that another handler already consumed.
        val down = awaitFirstDown(requireUnconsumed = false)
        glassHoverIndex.value = hitIndex(down.position)

        while (true) {
            val event = awaitPointerEvent()
            // Tracking ends if the first pointer is missing from an event.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) break
            glassHoverIndex.value = hitIndex(change.position)
        }
        glassHoverIndex.value = null
    }
}
