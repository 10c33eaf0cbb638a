/*
 * Runs a drag detector over the pointer input scope with four callbacks that share one isDragging
 * flag and one offsetAnimatable, so every stage of a drag reads and writes the same state.
 */
package app.player.ui

import app.home.ui.UiActionHandler
import app.ui.library.ScreenLambda
import common.PlaylistUtils
import functions.Action
import gestures.DragHandlerScope
import input.PointerInputScope
import runtime.FloatState
import runtime.WritableState

class SwipeGestureCoroutine(
    val isDragging: WritableState,
    val pageState: PlayerTab,
    val swipeThreshold: Float,
    val onSwipe: (PlayerTab) -> Unit,
    val onNoSwipe: Action,
    val offsetAnimatable: FloatState,
) {

    // Listens for drag gestures and routes their events to the swipe handlers.
    suspend fun PointerInputScope.invoke() {
        // New handler objects are built on each invoke call. SwipeEndHandler receives onNoSwipe as
        // its onDismiss action, so a swipe past the threshold in the positive direction on
        // NOW_PLAYING runs onNoSwipe.
        PlaylistUtils.detectDrags(
            this,
            DragHandlerScope(
                StateSetterLambda(1, isDragging),
                ScreenLambda(pageState, 13, offsetAnimatable),
                SwipeEndHandler(
                    pageState,
                    swipeThreshold,
                    onSwipe,
                    onNoSwipe,
                    isDragging,
                    offsetAnimatable
                ),
                UiActionHandler(isDragging, 18, offsetAnimatable),
                null,
            )
        )
    }
}
