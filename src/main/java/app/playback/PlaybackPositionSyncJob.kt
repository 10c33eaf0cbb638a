package app.playback

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType

/**
 * Watches for a stylus or eraser drag that passes the touch slop and then claims the whole
 * gesture.
 */
internal class PlaybackPositionSyncJob(private val sortOrder: SortOrder) {

    suspend fun run(scope: AwaitPointerEventScope) {
        with(scope) {
            // The Initial pass lets this node see the down before its children can consume it.
            val down = awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)
            // Only stylus and eraser pointers are handled.
            if (down.type != PointerType.Stylus && down.type != PointerType.Eraser) return
            // size is the node's own bounds, so this is false for a down that landed outside it.
            val inBounds = down.position.x >= 0f && down.position.x < size.width &&
                down.position.y >= 0f && down.position.y < size.height
            // Outside of an unfocused node the events are only seen after the children.
            val pass = if (!sortOrder.isFocused && !inBounds) PointerEventPass.Main else PointerEventPass.Initial

            // Wait until the pointer moves past the slop, giving up on release or timeout.
            var moved: PointerInputChange
            do {
                val event = awaitPointerEvent(pass)
                // Any release, cancel or consumption of the tracked pointer ends the attempt.
                moved = event.changes.firstOrNull { !it.isConsumed && it.id == down.id && it.pressed } ?: return
                // A press held longer than this limit without passing the slop is left to other
                // handlers.
                if (moved.uptimeMillis - down.uptimeMillis >= viewConfiguration.c()) return
            } while (!((moved.position - down.position).getDistance() > viewConfiguration.e()))

            // sortOrder decides whether this drag is taken; if it declines, nothing is consumed.
            if (!sortOrder.onSlopExceeded()) return
            moved.consume()
            // Consume the rest of the gesture while the pointer stays down.
            while (true) {
                val change = awaitPointerEvent(PointerEventPass.Initial).changes
                    .firstOrNull { !it.isConsumed && it.id == down.id && it.pressed } ?: return
                change.consume()
            }
        }
    }
}
