/*
 * Confirms a swipe-to-dismiss on a queue row. Any target other than Settled removes the track from
 * the player and lets the box dismiss, while Settled is refused.
 */
package com.garvinor.app.ui.player

import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.State

import com.garvinor.app.playback.MusicPlayer

internal class SwipeDismissHandler(
    private val stableKey: String,
    private val player: MusicPlayer,
    private val currentQueueKeys: State<List<String>>,
    private val currentIndex: State<Int>,
) : (SwipeToDismissBoxValue) -> Boolean {
    override fun invoke(dismissValue: SwipeToDismissBoxValue): Boolean {
        if (dismissValue != SwipeToDismissBoxValue.Settled) {
            // Look the item up by its stable key, falling back to its last known position.
            val removeIndex = queueKeys(currentQueueKeys).indexOf(stableKey).takeIf { it >= 0 }
                ?: currentIndex.value
            // A negative fallback index removes nothing, yet the swipe is still confirmed.
            if (removeIndex >= 0) {
                player.removeQueueItem(removeIndex)
            }
            return true
        }
        return false
    }
}
