/*
 * Reloads the current queue entry with a freshly resolved stream, but only while the generation,
 * current index and item id still equal what was captured. It releases and re-prepares the
 * request, and logs the attempt. It passes a media item built by TrackMapper from track and
 * request to g at index, passes position to h, then calls H, f and seekToIndex.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.CoroutineScope

internal class RetryPlaybackAction(
    @JvmField public val generation: Long,
    @JvmField public val manager: PlaybackController,
    @JvmField public val index: Int,
    @JvmField public val itemId: String?,
    @JvmField public val request: ResolvedStream,
    @JvmField public val attempt: Int,
    @JvmField public val track: PlayableTrack,
    @JvmField public val position: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val gen = generation
        val current = manager.generationCounter.get()
        if (gen == current) {
            val queue = manager.player()
            if ((queue as D2.I_2).t() == index) {
                val current = (queue as Y2.d_2).a()
                if (current?.i == itemId) {
                    // The bounds check stops g and h from receiving an index outside 0 until
                    // queue.c().
                    if (index in 0 until queue.c()) {
                        val request = request
                        manager.releaseStream(request)
                        manager.prepareStream(request)
                        manager.logRetry("player-retry", request, attempt)
                        (manager.player() as Y2.d_2).g(index, TrackMapper.toMediaItem(track, request))
                        (manager.player() as Y2.d_2).h(index, position)
                        queue.H()
                        queue.f()
                        manager.seekToIndex(index)
                    }
                }
            }
        }
    }
}
