/*
 * Runs once, a second after a switch to the item at index. If the generation is unchanged, the
 * same item is still at that index and nothing is playing, it marks the item failed. It then skips
 * to another playable item or stops with an error.
 */
package app.playback2

import androidx.media3.common.Player
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** After a track switch, moves on to another playable item if the switched-to item did not start. */
class TrackSwitchCheck(
    private val index: Int,
    private val owner: PlaybackController,
    private val trackId: String,
    private val generation: Long,
) {
    suspend fun run() {
        delay(1000L)
        val controller = owner
        val mediaId = trackId
        val idx = index

        val stillCurrent = idx >= 0 && idx < controller.player.mediaItemCount &&
            controller.player.getMediaItemAt(idx).mediaId == mediaId
        if (generation == controller.playGeneration.get() && stillCurrent && !controller.player.isPlaying) {
            // Mark the track as failed
            controller.failedMediaIds.add(mediaId)
            val next = controller.player.nextMediaItemIndex
            // Prefers the player's next index when it is a different, playable item.
            val nextIdx = next.takeIf { it != -1 && it != idx && isPlayable(controller, it) }
            val fallbackIdx = nextIdx ?: run {
                // Search forward
                val fwd = ((idx + 1) until controller.player.mediaItemCount).firstOrNull { isPlayable(controller, it) }
                if (fwd != null) return@run fwd
                // Search backward, only used with repeat all
                for (i in 0 until idx) {
                    if (isPlayable(controller, i)) {
                        // The search stops at the first playable earlier item; for example, if
                        // item 3 of 5 fails and item 4 has also failed, item 0 is used only under
                        // repeat-all, and otherwise -1 stops playback.
                        return@run if (controller.player.repeatMode == Player.REPEAT_MODE_ALL) i else -1
                    }
                }
                -1
            }
            controller.failureCheckJob = null
            if (fallbackIdx == -1) {
                controller.player.stop()
                controller.mutableState.update {
                    it.copy(isPlaying = false, isLoading = false, error = "Track unavailable")
                }
            } else {
                // Clear the error and show loading while switching to the fallback.
                controller.resetTransientState()
                controller.mutableState.update { it.copy(isLoading = true, error = null) }
                controller.skipTo(fallbackIdx)
            }
        } else {
            controller.failureCheckJob = null
        }
    }

}


/**
 * An index is playable when it is in range and its media id has not been marked failed.
 */
private fun isPlayable(controller: PlaybackController, i: Int): Boolean {
    return i >= 0 && i < controller.player.mediaItemCount &&
        controller.player.getMediaItemAt(i).mediaId !in controller.failedMediaIds
}
