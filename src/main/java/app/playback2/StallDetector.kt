/*
 * Recovers from a playback stall by re-resolving the current track's stream and reloading it at
 * the saved position. It first waits on the IO dispatcher for awaitStallConfirmation, checks that
 * the player is still on the same index and media id, resolves the stream on IO, and rechecks on
 * the main thread before swapping the item. If resolving or reloading throws, the failure is
 * logged, an error message is put into state and the item is marked stalled.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

internal suspend fun stallDetector(
    controller: PlaybackController,
    id: Int,
    videoId: String,
    input: PlayableTrack,
    cached: String,
    label: Boolean,
    item: ResolvedStream,
    position: Long,
) {
    withContext(Dispatchers.IO) {
        awaitStallConfirmation(label, cached, item, controller)
    }
    // Playback may have moved to another item while waiting, so recovery is skipped.
    if (controller.player().currentMediaItemIndex != id) return
    if (controller.player().currentMediaItem?.mediaId != videoId) return
    try {
        val fresh = withContext(Dispatchers.IO) {
            controller.resolveStream(
                input,
                cached,
                prefetch = !label,
            )
        }
        withContext(Dispatchers.Main.immediate) {
            if (controller.player().currentMediaItemIndex != id) return@withContext
            if (controller.player().currentMediaItem?.mediaId != videoId) return@withContext
            PlaybackController.applyMedia(controller, fresh)
            PlaybackController.clearStall(controller, fresh)
            PlaybackController.logEvent("stall-recovery", fresh, controller.stallCount, null, null)
            val replacement = MediaItemFactory.fromResolved(input, fresh)
            controller.player().replaceMediaItem(id, replacement)
            controller.player().seekTo(id, position)
            controller.player().prepare()
            controller.player().play()
        }
        return
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        PlaybackController.logFailure(controller, input, "stall-recovery", controller.stallCount, e)
    }
    controller.mutableState.update { it.copy(error = "Playback stalled") }
    PlaybackController.markStalled(controller, id, videoId)
}
