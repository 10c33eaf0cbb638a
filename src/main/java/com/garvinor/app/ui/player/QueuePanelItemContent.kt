/*
 * Draws one row of the playback queue: its position, artwork, title and artist, a menu button and
 * a drag handle that reorders the queue. The menu button and the start of a drag act only when the
 * shared current index points at the entry whose key matches this row's key. While dragging, the
 * shared dragging index and vertical offset hold the gesture state for the whole list. Each time
 * the offset passes half a row's height, the row swaps one slot through the player and the offset
 * is rebased.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvinor.app.R
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Many parameters are State holders rather than plain values, so gesture and click callbacks read
 * the queue, keys and index as they are when the event fires, not as they were at composition.
 */
@Composable
internal fun QueuePanelItemContent(
    index: Int,
    isCurrent: Boolean,
    item: PlayableTrack,
    currentQueueKeys: State<List<String>>,
    stableKey: String,
    currentIndex: State<Int>,
    isDragging: Boolean,
    haptics: HapticFeedback,
    listState: LazyListState,
    currentQueue: State<List<PlayableTrack>>,
    player: MusicPlayer,
    scope: CoroutineScope,
    menuIndex: MutableState<Int?>,
    draggingIndex: MutableIntState,
    dragOffsetY: MutableFloatState
) {
    // Full width row with padding
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The shown number is one-based, so index 0 displays "1".
        Text(
            text = "${index + 1}",
            modifier = Modifier.width(30.dp),
            color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.65f),
            fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall
        )
        // Artwork is fixed at 50 dp, so the rows keep a steady height for the half-height swap
        // test below.
        PlayerArtwork(
            track = item,
            modifier = Modifier.size(50.dp),
            trackGap = 13.dp
        )
        // Weight 1 lets the text column take whatever width is left after the fixed-width number,
        // artwork and icons.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and artist each stay on one line with an ellipsis so long text cannot change
            // the row height.
            Text(
                text = item.title,
                fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall
            )
            // The artist uses a primary-container tint on the current row and the plain variant
            // color elsewhere.
            Text(
                text = item.artist,
                color = if (isCurrent) MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.76f) else MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The remember keys are State holders that keep the same identity, so the lambda is
        // rebuilt only when the row's key changes, and it still reads fresh values through .value.
        val menuClickAction = remember(stableKey, currentQueueKeys, currentIndex) {
            {
                val queueKeys = currentQueueKeys.value
                // The menu index is set only if the current index is in range and its key equals
                // this row's key; otherwise the click does nothing.
                currentIndex.value.takeIf { it in queueKeys.indices && queueKeys[it] == stableKey }
                    ?.let { menuIndex.value = it }
                    ?: Unit
            }
        }
        // The menu icon has no content description, so screen readers get no label for this
        // button.
        IconButton(
            onClick = menuClickAction,
            modifier = Modifier.size(36.dp)
        ) {
            // The icon is passed as the IconButton content, so the whole 36 dp button is the click
            // target.
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = null
            )
        }
        // The handle's background and tint grow stronger while isDragging is true, showing which
        // row is being moved.
        Icon(
            imageVector = Icons.Filled.DragHandle,
            contentDescription = stringResource(R.string.queue_drag_hint),
            modifier = Modifier
                .padding(start = 8.dp)
                .size(40.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(
                    if (isDragging) MaterialTheme.colorScheme.primary.copy(alpha = 0.18f) else MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.6f)
                )
                .padding(8.dp)
                .pointerInput(stableKey) {
                    // A drag begins only after a long press, so ordinary vertical scrolls of the
                    // list pass through. Both cancel and end reset the dragging index to -1 and
                    // the offset to 0, the idle state that onDrag checks for.
                    detectDragGesturesAfterLongPress(
                        onDragStart = {
                            val queueKeys = currentQueueKeys.value
                            val startIndex = currentIndex.value.takeIf { it in queueKeys.indices && queueKeys[it] == stableKey } ?: return@detectDragGesturesAfterLongPress
                            draggingIndex.intValue = startIndex
                            dragOffsetY.floatValue = 0f
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        },
                        onDragCancel = {
                            draggingIndex.intValue = -1
                            dragOffsetY.floatValue = 0f
                        },
                        onDragEnd = {
                            draggingIndex.intValue = -1
                            dragOffsetY.floatValue = 0f
                        },
                        onDrag = { change: PointerInputChange, dragAmount: Offset ->
                            change.consume()
                            val startIndex = draggingIndex.intValue.takeIf { it >= 0 } ?: return@detectDragGesturesAfterLongPress
                            dragOffsetY.floatValue += dragAmount.y
                            val direction = if (dragOffsetY.floatValue > 0f) 1 else -1
                            val queueKeys = currentQueueKeys.value
                            val target = startIndex + direction
                            if (target !in queueKeys.indices || target !in currentQueue.value.indices) return@detectDragGesturesAfterLongPress

                            // The list has one leading item before the queue entries
                            val itemSize = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == startIndex + 1 }?.size ?: return@detectDragGesturesAfterLongPress

                            // Move one slot once the drag passes half of the item's height
                            if (abs(dragOffsetY.floatValue) > itemSize / 2f) {
                                // The player is asked to move the entry first, then the local
                                // dragging index follows it to the new slot.
                                player.moveQueueItem(startIndex, target)
                                draggingIndex.intValue = target
                                // Subtracting one row keeps the finger's position relative to the
                                // moved row; with a 120 px row, an offset of 70 passes the 60
                                // threshold, moves down one slot and becomes -50.
                                dragOffsetY.floatValue -= direction * itemSize
                                // A light tick marks each slot the dragged entry passes.
                                haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                // List positions are queue positions plus one, because of the
                                // leading item.
                                if (listState.layoutInfo.visibleItemsInfo.none { it.index == target + 1 }) {
                                    // Scrolling runs in the passed scope because
                                    // animateScrollToItem suspends and the drag callback cannot.
                                    scope.launch { listState.animateScrollToItem(target + 1) }
                                }
                            }
                        }
                    )
                },
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = if (isDragging) 1f else 0.6f)
        )
    }
}
