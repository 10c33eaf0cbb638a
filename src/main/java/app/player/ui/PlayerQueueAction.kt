package app.player.ui

import app.playback2.PlaybackController

/**
 * Queue command chosen by `kind`. 0 and 1 only enqueue a deferred copy (3 and 2), so the real work
 * runs when the controller drains its action queue.
 */
class PlayerQueueAction(
    val index: Int,
    val controller: PlaybackController,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
        controller.enqueueAction(PlayerQueueAction(index, controller, 3))
            }
            1 -> {
        controller.enqueueAction(PlayerQueueAction(index, controller, 2))
            }
            2 -> {
        val fromIndex = index
        val toIndex = index + 1
        // Only the source index is range-checked before the move.
        if (fromIndex >= 0 && fromIndex < controller.queue().size()) {
            controller.queue().moveItem(fromIndex, toIndex)
        }
            }
            3 -> {
        if (index >= 0 && index < controller.queue().size()) controller.skipTo(index)
            }
            else -> {
        // Only 1 and 2 are accepted as repeat modes; anything else falls back to 0
        val mode = if (index == 1 || index == 2) index else 0
        // The queue is prepared before its repeat mode is read. State and listeners are touched
        // only when the mode actually changes.
        controller.queue().prepare()
        if (controller.queue().repeatMode != mode) {
            controller.queue().setRepeat(mode)
            controller.state.update { it.copy(repeatMode = mode) }
            controller.notifyChanged()
        }
            }
        }
    }

    constructor(controller: PlaybackController, index: Int, kind: Int) : this(index = index, controller = controller, kind = kind)
}
