/*
 * Performs one playback retry. It drops the failed stream's cache entry and pending record, waits
 * the controller's computed delay, resolves a new stream, then hands the result to
 * RetryPlaybackAction on Dispatchers.Main.immediate. Any failure other than cancellation is logged
 * and becomes a ReportPlaybackErrorAction, so the main-thread checks decide whether it still
 * applies.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

internal class RetryPlaybackTask(
    @JvmField public val request: ResolvedStream?,
    @JvmField public val manager: PlaybackController,
    @JvmField public val item: u2.N,
    @JvmField public val index: Int,
    @JvmField public val track: PlayableTrack,
    @JvmField public val mediaId: String?,
    @JvmField public val retainPosition: Boolean,
    @JvmField public val generation: Long,
    @JvmField public val cursor: Int,
    @JvmField public val itemId: String?,
    @JvmField public val position: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val request = request
            val cacheKey = request?.cacheKey
            if (cacheKey != null) {
                // runCatching swallows cache failures, so the pending entry is still removed and
                // the retry goes on.
                runCatching { (manager.cache as B2.x_2).k(cacheKey) }
                manager.pending.remove(cacheKey)
            }
            val retryDelay = manager.computeRetryDelay(item, index)
            if (retryDelay > 0L) {
                delay(retryDelay)
            }
            // Stops here if the coroutine was cancelled during the wait, before any stream is
            // resolved.
            currentCoroutineContext().ensureActive()
            val playbackResolver = manager.resolveStream(track, mediaId, !retainPosition)
            // Same track with its last two properties cleared
            val clone = track.copy(
                track.component1(),
                track.component2(),
                track.component3(),
                track.component4(),
                track.component5(),
                null,
                null
            )
            // Arguments shift roles here: cursor becomes the player index checked by the action,
            // while index becomes the attempt number given to logRetry.
            withContext(
                Dispatchers.Main.immediate,
                RetryPlaybackAction(generation, manager, cursor, itemId, playbackResolver, index, clone, position)
            )
        } catch (th: Throwable) {
            // Cancellation is rethrown so a cancelled retry ends quietly instead of being reported
            // as a playback error.
            if (th is CancellationException) {
                throw th
            }
            manager.logFailure(track, "player-retry-resolve", index, th)
            withContext(
                Dispatchers.Main.immediate,
                ReportPlaybackErrorAction(generation, manager, cursor, itemId, item)
            )
        }
    }
}
