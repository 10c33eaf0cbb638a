/*
 * Builds the pointer-input handler that lets a queue row be long-pressed and dragged to a new
 * position. The start, end and cancel callbacks come from sibling handler functions that share
 * draggingIndex and dragOffsetY with onDrag. onDrag adds up the vertical movement and finds the
 * visible row under the dragged row's center. When that is another row, it asks the player to move
 * the item, rebases the offset and updates the index. Near either viewport edge it launches scroll
 * coroutines in the given scope.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler

import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Long-press drag handler for queue reordering.
 * Hit-tests the dragged row's center against the visible rows and auto-scrolls near the viewport edges.
 */
internal fun queueDragGestureHandler(
    stableKey: String,
    haptics: HapticFeedback,
    currentQueueKeys: State<List<String>>,
    currentIndex: State<Int>,
    draggingIndex: MutableIntState,
    dragOffsetY: MutableFloatState,
    listState: LazyListState,
    player: MusicPlayer,
    scope: CoroutineScope,
    currentQueue: State<List<PlayableTrack>>,
): PointerInputEventHandler = PointerInputEventHandler {
    // onDrag does nothing while draggingIndex is negative, and also stops when the dragged row is
    // not among the visible items, since its anchor cannot be found.
    detectDragGesturesAfterLongPress(
        onDragStart = queueDragStartHandler(
            stableKey = stableKey,
            haptics = haptics,
            currentQueueKeys = currentQueueKeys,
            currentIndex = currentIndex,
            draggingIndex = draggingIndex,
            dragOffsetY = dragOffsetY,
        ),
        onDragEnd = queueDragEndHandler(draggingIndex, dragOffsetY),
        onDragCancel = queueDragCancelHandler(draggingIndex, dragOffsetY),
        onDrag = { change, offset ->
            change.consume()
            val current = draggingIndex.intValue
            if (current < 0) return@detectDragGesturesAfterLongPress

            dragOffsetY.floatValue += offset.y

            val layoutInfo = listState.layoutInfo
            val draggedAnchor = layoutInfo.visibleItemsInfo.firstOrNull { it.index == current }
                ?: return@detectDragGesturesAfterLongPress
            val draggedCenter = draggedAnchor.offset + draggedAnchor.size / 2 + dragOffsetY.floatValue.toInt()
            val queueSize = currentQueue.value.size
            val newIndex = layoutInfo.visibleItemsInfo.firstOrNull { item ->
                item.index != current &&
                    item.index in 0..<queueSize &&
                    draggedCenter in item.offset..(item.offset + item.size)
            }?.index

            if (newIndex != null && newIndex != current) {
                // The move happens first, so the rebasing below uses the layout snapshot taken
                // before the queue changed.
                player.moveQueueItem(current, newIndex)
                val targetAnchor = layoutInfo.visibleItemsInfo.firstOrNull { it.index == newIndex }
                if (targetAnchor != null) {
                    // The row now lays out in the target's slot, so the slot difference is added
                    // to keep it under the finger. For example, with the dragged row at 300, the
                    // target at 400 and an offset of 110, the offset becomes 10, and 400 + 10
                    // equals the old 300 + 110.
                    dragOffsetY.floatValue += (draggedAnchor.offset - targetAnchor.offset).toFloat()
                }
                // Later drag events find the row by this new index.
                draggingIndex.intValue = newIndex
                haptics.performHapticFeedback(HapticFeedbackType.SegmentFrequentTick)
            }

            // Auto-scroll when the dragged row comes within 180px of either viewport edge.
            val viewportStart = layoutInfo.viewportStartOffset
            val viewportEnd = layoutInfo.viewportEndOffset
            when {
                // Each qualifying drag event launches another scroll coroutine. The top band is
                // checked first, so with a viewport starting at 0, a center of 150 scrolls up.
                draggedCenter < viewportStart + 180 -> {
                    scope.launch { scrollQueueUp(listState) }
                }
                draggedCenter > viewportEnd - 180 -> {
                    scope.launch { scrollQueueDown(listState) }
                }
            }
        },
    )
}
