/*
 * Retries playback after a player error. It drops the rejected stream from the caches, waits a
 * backoff, resolves a replacement stream and hands it to retryResolvedStream on the main thread.
 * Resolution failures are logged and passed to retryFailedResolution on the main thread instead.
 * Cancellation is rethrown unchanged.
 */
package com.garvinor.app.playback

import androidx.media3.common.PlaybackException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

private suspend fun MusicPlayer.retryAfterPlayerError(
    rejectedStream: MusicPlayer.ResolvedStream?,
    failedLocalStream: Boolean,
    error: PlaybackException,
    retry: Int,
    currentTrack: PlayableTrack,
    failedMediaId: String,
    failedLosslessStream: Boolean,
    videoId: String,
    generation: Long,
    failedIndex: Int,
    currentPos: Long,
    playedAudibly: Boolean,
    confirmedUnplayable: Boolean,
) {
    var failure: Throwable? = null
    try {
        // Drop the rejected stream from the cache so the retry resolves a fresh one.
        rejectedStream?.cacheKey?.let { cacheKey ->
            runCatching { mediaCache.removeResource(cacheKey) }
            preparedStreams.remove(cacheKey)
        }

        // Local files retry at once, while other streams wait a delay chosen from the error and
        // the retry count.
        val retryDelayMs = if (failedLocalStream) 0L else playbackRetryDelayMs(error, retry)
        if (retryDelayMs > 0L) {
            delay(retryDelayMs)
        }

        // Stops here if the job was cancelled during the wait, before a new resolution starts.
        coroutineContext.ensureActive()

        // The track holds no stream of its own; with the rejected stream dropped above, resolution
        // fetches a new stream rather than reuse the rejected one.
        val retryTrack = currentTrack
        // ytOnly is false only for media ids listed in losslessBypassMediaIds.
        val ytOnly = failedMediaId !in losslessBypassMediaIds
        // After a failed lossless stream, its URL is passed as excluded, and other failures
        // exclude nothing.
        val excludedUrls = if (failedLosslessStream) {
            setOfNotNull(rejectedStream?.url)
        } else {
            emptySet()
        }
        // Retries resolve with the lossless budget disabled.
        val replacement = resolveTrackAudioStream(
            retryTrack,
            videoId,
            ytOnly,
            excludedUrls,
            false,
            MusicPlayer.LosslessBudget.Disabled,
        )

        withContext(Dispatchers.Main.immediate) {
            retryResolvedStream(
                generation = generation,
                failedIndex = failedIndex,
                failedMediaId = failedMediaId,
                replacement = replacement,
                retry = retry,
                retryTrack = retryTrack,
                currentPos = currentPos,
            )
        }
    } catch (cancelled: CancellationException) {
        // Cancellation is rethrown so the catch-all below does not treat it as a resolution
        // failure.
        throw cancelled
    } catch (throwable: Throwable) {
        // This also catches exceptions thrown by retryResolvedStream, since that call runs inside
        // the try.
        failure = throwable
        logResolutionFailure(currentTrack, "player-retry-resolve", retry, throwable)
        withContext(Dispatchers.Main.immediate) {
            retryFailedResolution(
                generation = generation,
                failedIndex = failedIndex,
                failedMediaId = failedMediaId,
                failure = failure,
                playedAudibly = playedAudibly,
                confirmedUnplayable = confirmedUnplayable,
                error = error,
                currentTrack = currentTrack,
                videoId = videoId,
                currentPos = currentPos,
                failedLosslessStream = failedLosslessStream,
                rejectedStream = rejectedStream,
            )
        }
    }
}
