package app.playback2

import com.garvinor.app.playback.PlayableTrack

// Replaces a queued item with a rebuilt one while it still holds the expected media id
class QueueItemUpdater(
    val index: Int,
    val track: PlayableTrack,
    val mediaId: String,
    val controller: PlaybackController,
) {
    /**
     * Skips the playing item so playback is not interrupted, and skips a slot whose media id
     * changed since the update was planned.
     */
    suspend operator fun invoke() {
        val currentIndex = controller.player().currentMediaItemIndex
        if (index != currentIndex &&
            index >= 0 &&
            index < controller.player().mediaItemCount &&
            controller.player().getMediaItemAt(index).mediaId == mediaId
        ) {
            val item = TrackMapper.toMediaItem(track, null)
            controller.player().replaceMediaItem(index, item)
        }
    }
}
