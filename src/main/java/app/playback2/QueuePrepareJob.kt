/*
 * Swaps a resolved stream into the player's queue at a given index and starts playing it, but only
 * if the request is still current. Guards run first, then controller bookkeeping, the item
 * replacement, seek, prepare and play, and finally pending and prefetch state for that index are
 * cleared.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack

internal fun queuePrepareJob(
    controller: PlaybackController,
    id: Int,
    generation: Long,
    videoId: String,
    item: ResolvedStream,
    input: PlayableTrack,
) {
    // A newer controller generation means this request is stale, so it is dropped.
    if (generation != controller.generation.get()) return
    val player = controller.player()
    if (id < 0 || id >= player.mediaItemCount) return
    // The slot may have been replaced since resolution began, so media ids must match.
    if (player.getMediaItemAt(id).mediaId != videoId) return
    PlaybackController.applyMedia(controller, item)
    PlaybackController.clearStall(controller, item)
    PlaybackController.logStep(controller, "queue-prepare", item, 0)
    val replacement = MediaItemFactory.fromResolved(input, item)
    player.replaceMediaItem(id, replacement)
    // C.TIME_UNSET: start at the item's default position
    player.seekTo(id, -9223372036854775807L)
    controller.player().prepare()
    player.play()
    PlaybackController.clearPending(controller, id)
    PlaybackController.cancelPrefetch(controller, id)
    controller.onItemPrepared(id)
}
