/*
 * Turns each pointer gesture on the artwork into a track skip, a five-second seek or a like. A
 * horizontal drag past swipeThreshold skips tracks. Repeated quick taps on an outer third seek.
 * Two quick taps in the middle call onDoubleTapLike. All tap, drag and overlay memory lives in the
 * state holders passed in, so it carries over between gestures and the UI can draw the drag offset
 * and seek overlay from it.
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
import com.garvinor.app.playback.MusicPlayerState
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SwipeAndTapGestureHandler(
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
    private val seekOverlaySeconds: MutableIntState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // requireUnconsumed = false lets the handler see a press even when another handler
            // already consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            val touchSlop = viewConfiguration.touchSlop
            val downX = down.position.x
            val downY = down.position.y
            var movedHorizontally = false
            while (true) {
                val event = awaitPointerEvent()
                // If the tracked pointer is no longer reported, the gesture is dropped without
                // acting.
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                if (!change.pressed) {
                    if (movedHorizontally) {
                        // A leftward drag gives a negative offset, so with a threshold of 100 a
                        // drag of -150 skips to the next track.
                        if (artworkDragX.floatValue < -swipeThreshold) {
                            player.next()
                        } else if (artworkDragX.floatValue > swipeThreshold) {
                            player.previous()
                        }
                        // Zeroing the offset returns the artwork to rest whether or not a skip
                        // happened.
                        artworkDragX.floatValue = 0f
                    } else {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        // Taps on the outer thirds seek; taps in the middle count toward a double-tap like.
                        val side = when {
                            downX < size.width * 0.34f -> SeekDirection.REWIND
                            downX > size.width * 0.66f -> SeekDirection.FORWARD
                            else -> null
                        }
                        if (side != null) {
                            // A side tap clears the like timestamp, so a middle tap followed by a
                            // side tap never counts as a double tap.
                            lastLikeTapTimestamp.longValue = 0L
                            if (lastTapSide.value == side) {
                                // A first tap on a side only arms it. Each later tap on that side
                                // within 450 ms of the previous tap seeks.
                                if (elapsedRealtime - lastTapTimestamp.longValue < 450L) {
                                    // Consecutive seeks the same way add up, for example 5, then
                                    // 10, then 15. A change of direction restarts the count at 5.
                                    seekOverlaySeconds.intValue = if (seekOverlayDirection.value == side) seekOverlaySeconds.intValue + 5 else 5
                                    seekOverlayDirection.value = side
                                    lastTapTimestamp.longValue = elapsedRealtime
                                    val delta = if (side == SeekDirection.FORWARD) 5000L else -5000L
                                    val duration = (player.state.value as MusicPlayerState).durationMs
                                    // At 3000 ms a rewind gives -2000, which is clamped to 0.
                                    // Raising a negative duration to 0 keeps the range's upper
                                    // bound from falling below its lower bound.
                                    val newPosition = ((player.state.value as MusicPlayerState).positionMs + delta).coerceIn(0L, duration.coerceAtLeast(0L))
                                    player.seekTo(newPosition)
                                    // Cancelling the pending reset keeps the overlay up until 700
                                    // ms after the last seek. Once it clears, the next tap only
                                    // arms again.
                                    seekResetJob.value?.cancel()
                                    seekResetJob.value = coroutineScope.launch {
                                        delay(700)
                                        seekOverlayDirection.value = null
                                        lastTapSide.value = null
                                    }
                                } else {
                                    // Too slow for a seek, so this tap re-arms the side and hides
                                    // the overlay.
                                    lastTapTimestamp.longValue = elapsedRealtime
                                    lastTapSide.value = side
                                    seekOverlayDirection.value = null
                                }
                            } else {
                                // Switching sides cancels the pending reset and arms the new side
                                // without seeking.
                                seekResetJob.value?.cancel()
                                seekOverlayDirection.value = null
                                lastTapSide.value = side
                                lastTapTimestamp.longValue = elapsedRealtime
                            }
                        } else {
                            // A middle tap breaks any seek run.
                            lastTapSide.value = null
                            lastTapTimestamp.longValue = 0L
                            // The non-zero check stops a cleared timestamp from counting as the
                            // first tap of a like.
                            if (lastLikeTapTimestamp.longValue != 0L && elapsedRealtime - lastLikeTapTimestamp.longValue < 450L) {
                                lastLikeTapTimestamp.longValue = 0L
                                onDoubleTapLike()
                            } else {
                                lastLikeTapTimestamp.longValue = elapsedRealtime
                            }
                        }
                    }
                    break
                }
                // Another handler took the pointer, so the drag and all pending tap state are
                // dropped.
                if (change.isConsumed) {
                    artworkDragX.floatValue = 0f
                    lastLikeTapTimestamp.longValue = 0L
                    lastTapTimestamp.longValue = 0L
                    lastTapSide.value = null
                    break
                }
                val horizontalDelta = change.position.x - downX
                val verticalDelta = change.position.y - downY
                if (!movedHorizontally) {
                    // A drag starts only beyond touch slop and when mostly horizontal. With a slop
                    // of 8, dx 20 and dy 5 starts one, while dx 20 and dy 30 does not.
                    if (abs(horizontalDelta) > touchSlop && abs(horizontalDelta) > abs(verticalDelta)) {
                        movedHorizontally = true
                        lastLikeTapTimestamp.longValue = 0L
                        lastTapTimestamp.longValue = 0L
                        lastTapSide.value = null
                        // Consuming the change claims the gesture from other handlers.
                        change.consume()
                    }
                } else {
                    change.consume()
                    // The offset is measured from the down point, so the artwork jumps by the slop
                    // distance when dragging starts.
                    artworkDragX.floatValue = horizontalDelta
                }
            }
        }
    }
}
