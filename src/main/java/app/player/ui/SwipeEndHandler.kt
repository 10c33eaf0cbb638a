/*
 * Finishes a drag on the player: it clears the dragging flag, chooses a tab switch or dismissal
 * from the offset, then zeroes the offset.
 */
package app.player.ui

import functions.Action
import runtime.FloatState
import runtime.WritableState

class SwipeEndHandler(
    val pageState: PlayerTab,
    val swipeThreshold: Float,
    val onSwipe: (PlayerTab) -> Unit,
    val onDismiss: Action,
    val isDragging: WritableState,
    val offsetAnimatable: FloatState,
) : Action {

    override fun run(): Any {
        isDragging.setValue(false)

        // An offset exactly at ±threshold does nothing. With threshold 100 on NOW_PLAYING, an
        // offset of 150 dismisses and an offset of -150 switches to QUEUE.
        if (pageState != PlayerTab.NOW_PLAYING && offsetAnimatable.getFloat() > swipeThreshold) {
            onSwipe(PlayerTab.NOW_PLAYING)
        } else if (pageState == PlayerTab.NOW_PLAYING && offsetAnimatable.getFloat() < -swipeThreshold) {
            onSwipe(PlayerTab.QUEUE)
        } else if (pageState == PlayerTab.NOW_PLAYING && offsetAnimatable.getFloat() > swipeThreshold) {
            onDismiss.run()
        }
        offsetAnimatable.setFloat(0f)
        return Unit
    }
}
