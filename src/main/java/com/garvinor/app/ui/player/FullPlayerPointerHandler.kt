/*
 * Turns pointer input on the full player into three gestures: a horizontal swipe that changes
 * track, repeated taps on the outer thirds that seek in 5 s steps, and a double tap in the middle
 * that likes. Each gesture runs from the first down until release or consumption. The timing, drag
 * offset and overlay values live in the Compose state objects passed in. Those objects are shared
 * with the UI drawing the drag offset and seek overlay, so tap history carries across separate
 * gestures.
 */
package com.garvinor.app.ui.player

import android.os.SystemClock
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garvinor.app.playback.MusicPlayer
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FullPlayerPointerHandler(
    private val swipeThreshold: Float,
    private val player: MusicPlayer,
    private val onDoubleTapLike: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val artworkDragX: MutableFloatState,
    private val lastTapSide: MutableState<SeekDirection?>,
    private val lastTapTimestamp: MutableLongState,
    private val lastLikeTapTimestamp: MutableLongState,
    private val seekResetJob: MutableState<Job?>,
    private val seekOverlayDirection: MutableState<SeekDirection?>,
    private val seekOverlaySeconds: MutableIntState
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // requireUnconsumed = false lets the gesture start even when a child already consumed
            // the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            val touchSlop = viewConfiguration.touchSlop
            val startX = down.position.x
            val startY = down.position.y
            var dragging = false

            while (true) {
                val event = awaitPointerEvent()
                // If the tracked pointer is missing from the event, the gesture ends with no swipe
                // or tap action.
                val change = event.changes.firstOrNull { it.id == down.id } ?: return@awaitEachGesture

                if (!change.pressed) {
                    if (dragging) {
                        when {
                            // Dragging left past the threshold skips forward and dragging right
                            // goes back; with threshold 100, dragX -150 calls next() while -80
                            // only snaps back.
                            artworkDragX.floatValue < -swipeThreshold -> player.next()
                            artworkDragX.floatValue > swipeThreshold -> player.previous()
                        }
                        artworkDragX.floatValue = 0f
                    } else {
                        val now = SystemClock.elapsedRealtime()
                        // Outer thirds seek; the middle counts toward a double-tap like.
                        val side = when {
                            // With width 1000, a down at x < 340 rewinds, x > 660 forwards, and
                            // anything between falls in the like zone.
                            startX < size.width * 0.34f -> SeekDirection.REWIND
                            startX > size.width * 0.66f -> SeekDirection.FORWARD
                            else -> null
                        }

                        if (side == null) {
                            // A middle tap disarms any side tap, so a later side tap must begin a
                            // new pair.
                            lastTapSide.value = null
                            lastTapTimestamp.longValue = 0L
                            // Two middle taps within 450 ms like: taps at 1000 and 1300 ms are 300
                            // apart, so onDoubleTapLike fires and the timestamp resets, making a
                            // third tap start over.
                            val doubleTap = lastLikeTapTimestamp.longValue != 0L &&
                                now - lastLikeTapTimestamp.longValue < 450L
                            if (doubleTap) {
                                lastLikeTapTimestamp.longValue = 0L
                                onDoubleTapLike()
                            } else {
                                lastLikeTapTimestamp.longValue = now
                            }
                        } else {
                            lastLikeTapTimestamp.longValue = 0L
                            // The first tap on a side only arms it; switching sides cancels the
                            // pending reset and hides the overlay.
                            if (lastTapSide.value != side) {
                                seekResetJob.value?.cancel()
                                seekOverlayDirection.value = null
                                lastTapSide.value = side
                                lastTapTimestamp.longValue = now
                            } else if (now - lastTapTimestamp.longValue < 450L) {
                                // Consecutive seeks on one side grow the overlay count: the second
                                // tap shows 5, the third 10, and a direction change restarts at 5.
                                seekOverlaySeconds.value =
                                    if (seekOverlayDirection.value == side) seekOverlaySeconds.value + 5 else 5
                                seekOverlayDirection.value = side
                                lastTapTimestamp.longValue = now

                                val delta = if (side == SeekDirection.FORWARD) 5000L else -5000L
                                // The target is clamped to 0..duration, so position 3000 rewound
                                // by 5000 seeks to 0.
                                val target = player.state.value.let {
                                    (it.positionMs + delta).coerceIn(0L, it.durationMs.coerceAtLeast(0L))
                                }
                                player.seekTo(target)
                                // Each seek restarts the timer, keeping the overlay up while taps
                                // continue and clearing it PLAYER_SEEK_RESET_MS after the last
                                // one.
                                seekResetJob.value?.cancel()
                                seekResetJob.value = coroutineScope.launch {
                                    delay(PLAYER_SEEK_RESET_MS)
                                    seekOverlayDirection.value = null
                                    lastTapSide.value = null
                                }
                            } else {
                                // Same side but too slow: this tap becomes the first of a new
                                // pair, with no seek.
                                lastTapTimestamp.longValue = now
                                lastTapSide.value = side
                                seekOverlayDirection.value = null
                            }
                        }
                    }
                    break
                }

                // Another handler consumed the pointer, so drop the drag offset and all tap
                // history and end the gesture.
                if (change.isConsumed) {
                    artworkDragX.floatValue = 0f
                    lastLikeTapTimestamp.longValue = 0L
                    lastTapTimestamp.longValue = 0L
                    lastTapSide.value = null
                    break
                }

                val dx = change.position.x - startX
                val dy = change.position.y - startY
                // A drag starts only once horizontal travel passes touch slop and exceeds vertical
                // travel, leaving vertical scrolls alone; starting one cancels pending tap
                // sequences.
                if (!dragging && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    dragging = true
                    lastLikeTapTimestamp.longValue = 0L
                    lastTapTimestamp.longValue = 0L
                    lastTapSide.value = null
                    change.consume()
                } else if (dragging) {
                    artworkDragX.floatValue = dx
                    change.consume()
                }
            }
        }
    }
}
