/*
 * Draws a drag-handle icon for one playlist row and turns vertical drags on it into track
 * reordering. While a drag runs, the finger's accumulated movement is kept in shared state; when
 * the dragged row's center enters another visible row, the view model moves the track, the offset
 * is rebased so the row stays under the finger, and the dragging index follows the row. Near the
 * viewport edges a coroutine keeps scrolling the list until the center leaves the edge zone or the
 * gesture stops. The start, end and cancel handlers set and clear the shared dragging index,
 * offset and scroll job.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garvinor.app.R
import com.garvinor.app.data.generate.GeneratedTrack

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * draggingIndex, dragOffsetY and edgeScrollJob are state shared with the caller and written during
 * the gesture, while isDragging only changes the styling.
 */
@Composable
internal fun PlaylistDetailDragHandle(
    isDragging: Boolean,
    stableKey: String,
    draggingIndex: MutableIntState,
    index: Int,
    dragOffsetY: MutableFloatState,
    haptic: HapticFeedback,
    edgeScrollJob: MutableState<Job?>,
    displayTracks: List<GeneratedTrack>,
    listState: LazyListState,
    viewModel: PlaylistViewModel,
    playlistId: Long,
    dragScope: CoroutineScope,
) {
    // pointerInput keeps its first lambda until stableKey changes, so onDragStart reads the row's
    // position through this updated state and never uses the index from an earlier composition.
    val currentIndex by rememberUpdatedState(index)
    Icon(
        imageVector = Icons.Filled.DragHandle,
        contentDescription = stringResource(R.string.queue_drag_hint),
        modifier = Modifier.padding(start = 4.dp).size(40.dp).clip(RoundedCornerShape(14.dp))
            .background(
                if (isDragging) {
                    MaterialTheme.colorScheme.primary.copy(alpha = 0.18f)
                } else {
                    MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.6f)
                },
            )
            .padding(8.dp)
            .pointerInput(stableKey) {
                // The handler restarts whenever stableKey changes, but it captures displayTracks
                // and the other arguments from its first composition. The index is read at drag start.
                detectDragGestures(
                    onDragStart = { offset -> dragStartHandler(currentIndex, haptic, draggingIndex, dragOffsetY)(offset) },
                    onDragEnd = dragEndHandler(edgeScrollJob, draggingIndex, dragOffsetY),
                    onDragCancel = dragCancelHandler(edgeScrollJob, draggingIndex, dragOffsetY),
                    onDrag = { change, dragAmount ->
                        change.consume()
                        val from = readDraggingIndex(draggingIndex)
                        if (from !in displayTracks.indices) {
                            // A dragging index outside displayTracks, such as a cleared value or
                            // one left stale after the list shrank, stops any edge scroll and
                            // ignores the movement.
                            cancelEdgeScroll(edgeScrollJob)
                            return@detectDragGestures
                        }
                        writeDragOffsetY(dragOffsetY, readDragOffsetY(dragOffsetY) + dragAmount.y)
                        val layoutInfo = runCatching { listState.layoutInfo }.getOrNull() ?: return@detectDragGestures
                        val visibleItems = runCatching { layoutInfo.visibleItemsInfo }.getOrNull().orEmpty()
                        if (visibleItems.isEmpty()) return@detectDragGestures
                        // Lazy list indices are shifted by one relative to displayTracks.
                        val draggedItem = visibleItems.firstOrNull { it.index == from + 1 } ?: return@detectDragGestures
                        val activeCenter = draggedItem.offset + (draggedItem.size / 2)
                        val draggedCenter = readDragOffsetY(dragOffsetY).toInt() + activeCenter
                        val targetIndex = visibleItems.firstOrNull { item ->
                            val mapped = item.index - 1
                            // This skips the dragged row itself and any lazy item that maps
                            // outside displayTracks. For example, with from 2 at offset 300 and
                            // size 100, activeCenter is 350, and an accumulated offset of 120
                            // gives draggedCenter 470, so the lazy item 4 spanning 400..500 is
                            // picked and the target becomes track 3.
                            item.index != from + 1 && mapped in displayTracks.indices &&
                                draggedCenter in item.offset..(item.offset + item.size)
                        }?.index?.minus(1)
                        if (targetIndex != null && targetIndex != from &&
                            targetIndex in displayTracks.indices
                        ) {
                            // A failure in moveTrack is swallowed, and the index and offset below
                            // are still updated.
                            runCatching { viewModel.moveTrack(playlistId, from, targetIndex) }
                            val targetItem = runCatching {
                                listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == targetIndex + 1 }
                            }.getOrNull()
                            if (targetItem != null) {
                                // This keeps the row under the finger after it takes the new slot.
                                // If the dragged row is at 300 and the target is at 400, delta is
                                // -100, so an offset of 120 becomes 20, measured from the new
                                // slot.
                                val delta = draggedItem.offset - targetItem.offset
                                writeDragOffsetY(
                                    dragOffsetY,
                                    readDragOffsetY(dragOffsetY) + delta,
                                )
                            }
                            // Later movement is measured from the new position, so another swap
                            // needs the center to cross a further row.
                            writeDraggingIndex(draggingIndex, targetIndex)
                            // Each swap gives one tick, and devices without haptics raise no error
                            // here.
                            runCatching { haptic.performHapticFeedback(HapticFeedbackType.SegmentFrequentTick) }
                        }
                        val viewportStart = runCatching { layoutInfo.viewportStartOffset }.getOrDefault(0)
                        val viewportEnd = runCatching { layoutInfo.viewportEndOffset }.getOrDefault(0)
                        if (viewportEnd <= viewportStart) {
                            // An empty or inverted viewport gives no edge zones, so any running
                            // scroll stops.
                            cancelEdgeScroll(edgeScrollJob)
                            return@detectDragGestures
                        }
                        val edge = 180
                        val direction = when {
                            // Layout offsets are in pixels, so the edge zone is the 180 px band at
                            // the top or bottom of the viewport.
                            draggedCenter < viewportStart + edge -> -1f
                            draggedCenter > viewportEnd - edge -> 1f
                            else -> 0f
                        }
                        if (direction == 0f) {
                            cancelEdgeScroll(edgeScrollJob)
                            return@detectDragGestures
                        }
                        val current = readEdgeScrollJob(edgeScrollJob)
                        if (current?.isActive == true) return@detectDragGestures
                        writeEdgeScrollJob(
                            edgeScrollJob,
                            dragScope.launch {
                                // The direction is fixed when the job is launched, and the job
                                // scrolls one item per tick until it is cancelled or scrollToItem
                                // throws.
                                while (true) {
                                    runCatching {
                                        listState.scrollToItem(listState.firstVisibleItemIndex + direction.toInt())
                                    }.getOrElse { return@launch }
                                    // The delay is a cancellation point, so cancelEdgeScroll can
                                    // end the loop here.
                                    kotlinx.coroutines.delay(16L)
                                }
                            },
                        )
                    },
                )
            },
        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(
            alpha = if (isDragging) {
                // The tint is fully opaque while dragging and dimmed at rest.
                1f
            } else {
                0.6f
            },
        ),
    )
}
