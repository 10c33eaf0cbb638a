package app.playback2

import com.garvinor.app.playback.PlayableTrack

import kotlinx.coroutines.CoroutineScope

/**
 * Replaces the queued item at [index] with one built from the resolved stream,
 * as long as it still holds [trackId] and is not the item currently playing.
 */
internal class PrepareNextTrackCoroutine(
    private val index: Int,
    private val controller: PlaybackController,
    private val trackId: String,
    private val request: ResolvedStream,
    private val track: PlayableTrack,
) {
    /**
     * The item may have moved or been replaced while the stream resolved, so index, id and current
     * position are all checked again before touching the queue.
     */
    suspend operator fun invoke(scope: CoroutineScope): Boolean = (index >= 0 &&
        index < controller.player().mediaItemCount &&
        controller.player().getMediaItemAt(index).mediaId == trackId &&
        index != controller.player().currentMediaItemIndex).also { ready ->
        if (ready) {
            // The stream is applied before the item is replaced, so the new media item is built
            // against it.
            controller.applyStream(request)
            // Replacing only a non-current item leaves the playing item untouched.
            controller.player().replaceMediaItem(index, TrackMapper.toMediaItem(track, request))
            controller.logStream("next-prepared", request, 0)
        }
    }
}
