/*
 * Starts the fallback resolution concurrently, then tries the direct fast path; a direct stream
 * that passes its probe wins, otherwise the fallback result is awaited.
 */
package com.garvinor.app.data.music

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

private suspend fun InnerTubeMusicApi.resolveAudioStreamWithFallback(
    videoId: String,
    authScope: String,
    startedAt: Long,
): YouTubeAudioStream = coroutineScope {
    val attemptStartedAt = System.currentTimeMillis()
    // The fallback resolution runs concurrently while the direct fast path is tried.
    val fallback = async {
        resolveFallbackStream(videoId, authScope, attemptStartedAt, startedAt)
    }
    val direct = resolveDirectUrlFastPath(videoId, authScope)
    // A null direct result or a failed probe falls through to waiting on the fallback.
    if (direct != null && probeStream(direct, "direct-fast-probe")) {
        // Cancelling first stops the concurrent fallback before the direct stream is cached and
        // remembered.
        fallback.cancel()
        cacheResolvedStream(direct, attemptStartedAt)
        lastResolvedStreams[resolutionKey(videoId, authScope)] = direct
        logStreamEvent("direct-fast-resolved", direct)
        logStage(videoId, "direct-fast", startedAt)
        noteAttempt("fallback=cancelled-after-direct")
        logResolveAttempts(videoId, success = false)
        return@coroutineScope direct
    }
    val resolved = try {
        fallback.await()
    } catch (t: Throwable) {
        // Cancellation is rethrown untouched so that no failed attempt is recorded for it.
        if (isCooperativeCancellation(t)) throw t
        noteAttempt("fallback=failed ${resolutionFailureDetail(t)}")
        logResolveAttempts(videoId, success = true)
        throw t
    }
    // A null fallback result means every option was exhausted, and it becomes an IOException.
    if (resolved == null) {
        noteAttempt("fallback=exhausted")
        logResolveAttempts(videoId, success = true)
        throw IOException("Unable to resolve a playable audio stream for $videoId")
    }
    logResolveAttempts(videoId, success = false)
    resolved
}
