package app.playback2

import com.garvinor.app.playback.PlayableTrack

/**
 * Async helper: load queue track from controller.queue() by index,
 * or return null if index is past the end of the queue.
 */
internal suspend fun loadQueueTrack(index: Int, controller: PlaybackController): PlayableTrack? {
    val queue = controller.queue()
    val itemCount = queue.mediaItemCount
    // A negative index is not caught here and reaches getMediaItemAt unchanged.
    if (index >= itemCount) return null
    val mediaItem = queue.getMediaItemAt(index)
    return TrackMapper.fromMediaItem(mediaItem)
}
