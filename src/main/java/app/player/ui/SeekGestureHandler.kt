package app.player.ui

import android.os.SystemClock
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import app.playback.PlaybackController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

class SeekGestureHandler(
    private val touchSlop: Float,
    private val player: PlaybackController,
    private val onDoubleTap: () -> Unit,
    private val scope: CoroutineScope,
    private val offsetState: MutableFloatState,
    private val seekDirectionState: MutableState<SeekDirection?>,
    private val lastTapTime: MutableLongState,
    private val lastSeekTime: MutableLongState,
    private val seekJobState: MutableState<Job?>,
    private val pendingSeekState: MutableState<SeekDirection?>,
    private val tapCountState: MutableIntState
) {
    /**
     * Handles one gesture from first down to release or cancellation, then returns.
     */
    suspend fun AwaitPointerEventScope.invokeSuspend() {
        val down = awaitFirstDown(requireUnconsumed = false)
        val slop = viewConfiguration.touchSlop
        val dragStartX = down.position.x
        val dragStartY = down.position.y
        var dragPhase = 0
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            // If the tracked pointer disappears from the event, the gesture ends without any
            // action.
            val change = event.changes.firstOrNull { it.id == down.id } ?: return
            if (!change.pressed) {
                if (dragPhase != 0) {
                    // A finished horizontal swipe switches tracks once it passes the threshold.
                    if (offsetState.floatValue < -touchSlop) {
                        player.skipToNext()
                    } else if (offsetState.floatValue > touchSlop) {
                        player.skipToPrevious()
                    }
                    // The offset resets after every finished swipe, whether or not it crossed the
                    // threshold.
                    offsetState.floatValue = 0f
                } else {
                    val now = SystemClock.elapsedRealtime()
                    val width = size.width.toFloat()
                    // Taps on the outer thirds seek; the middle third handles double taps.
                    val direction = if (dragStartX < 0.34f * width) {
                        SeekDirection.REWIND
                    } else if (dragStartX > width * 0.66f) {
                        SeekDirection.FORWARD
                    } else {
                        null
                    }
                    if (direction == null) {
                        seekDirectionState.value = null
                        lastTapTime.longValue = 0L
                        // Two middle taps within 450 ms form a double tap; the time is cleared so
                        // a third tap starts a new pair.
                        if (lastSeekTime.longValue != 0L && now - lastSeekTime.longValue < 450L) {
                            lastSeekTime.longValue = 0L
                            onDoubleTap()
                        } else {
                            lastSeekTime.longValue = now
                        }
                    } else {
                        // A side tap breaks any pending middle double tap.
                        lastSeekTime.longValue = 0L
                        val current = seekDirectionState.value
                        // Switching sides cancels the pending reset and only arms the new
                        // direction; no seek happens on this tap.
                        if (current != direction) {
                            seekJobState.value?.cancel()
                            pendingSeekState.value = null
                            seekDirectionState.value = direction
                            lastTapTime.longValue = now
                        } else if (now - lastTapTime.longValue < 450L) {
                            val pending = pendingSeekState.value
                            // The shown count grows by 5 per tap while taps keep chaining, e.g. 5,
                            // 10, 15; otherwise it restarts at 5.
                            tapCountState.intValue = if (pending == direction) 5 + tapCountState.intValue else 5
                            pendingSeekState.value = direction
                            lastTapTime.longValue = now
                            val step = if (direction == SeekDirection.FORWARD) 5000L else -5000L
                            // The target is clamped to 0 and to the duration, with a negative
                            // duration treated as 0.
                            player.seekTo(
                                (player.session.state.value.position + step).coerceIn(
                                    0L,
                                    player.session.state.value.duration.coerceAtLeast(0L)
                                )
                            )
                            seekJobState.value?.cancel()
                            // Each seek restarts the 700 ms reset, so the indicator clears only
                            // after tapping stops.
                            seekJobState.value = scope.launch {
                                SeekStateResetter(pendingSeekState, seekDirectionState).invokeSuspend()
                            }
                        } else {
                            lastTapTime.longValue = now
                            seekDirectionState.value = direction
                            pendingSeekState.value = null
                        }
                    }
                }
                return
            }
            // When another handler consumed the change, all tap and drag state is cleared and this
            // gesture is dropped.
            if (change.isConsumed) {
                offsetState.floatValue = 0f
                lastSeekTime.longValue = 0L
                lastTapTime.longValue = 0L
                seekDirectionState.value = null
                return
            }
            val dx = change.position.x - dragStartX
            val dy = change.position.y - dragStartY
            if (dragPhase == 0) {
                // A drag counts as a swipe only after it passes the slop and is more horizontal
                // than vertical.
                if (abs(dx) > slop && abs(dx) > abs(dy)) {
                    lastSeekTime.longValue = 0L
                    lastTapTime.longValue = 0L
                    seekDirectionState.value = null
                    change.consume()
                    // Once a swipe starts, tap timing is cleared and later moves are consumed so
                    // taps are never reported for it.
                    dragPhase = 1
                }
            } else {
                change.consume()
                // The offset follows the horizontal distance from the first down point.
                offsetState.floatValue = dx
            }
        }
    }
}
