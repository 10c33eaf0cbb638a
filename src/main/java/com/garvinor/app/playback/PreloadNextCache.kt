package com.garvinor.app.playback

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheWriter
import com.garvinor.app.playback.resolve.StreamCache
import com.garvinor.app.playback.resolve.TrackIdentity
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Warm the shared cache with the upcoming track, then prepare the next queue item so the
 * transition can serve from disk instead of waking the network.
 */
internal suspend fun MusicPlayer.cacheNextTrack(
    cache: StreamCache,
    identity: TrackIdentity,
    nextTrack: PlayableTrack,
    nextIndex: Int,
) {
    // A cache entry for a different video means the cached identity mapping is stale, so it is
    // dropped and nothing is prefetched.
    val videoId = cache.youtubeVideoId
    if (videoId != identity.youtubeVideoId) {
        streamResolver.cache.invalidate(identity)
        return
    }
    val nextStream = cache.toPlayerStream()
    // Prefetch the first 1 MiB of the stream.
    val nextSpec = DataSpec.Builder()
        .setUri(Uri.parse(nextStream.url))
        .setPosition(0)
        .setLength(1048576L)
        .setKey(nextStream.cacheKey)
        .build()
        .withRequestHeaders(nextStream.requestHeaders)
    // Failures are captured rather than thrown so a failed prefetch can still fall through to
    // preparing the queue item.
    val cacheFailure = runCatching {
        // A new source per call — a DataSource must never be shared across concurrent users.
        val cacheWriter = CacheWriter(
            cacheDataSourceFactory.createDataSource(),
            nextSpec,
            null,
            null,
        )
        // `cache()` blocks, so coroutine cancellation is bridged into the writer via
        // Job.invokeOnCompletion -> cancel(), which makes it stop early.
        val cancellationBridge = coroutineContext[Job]?.invokeOnCompletion { cause ->
            if (cause is CancellationException) {
                // Cancelling the writer makes the blocking cache() call return early instead of
                // running to the end of the 1 MiB range.
                cacheWriter.cancel()
            }
        }
        try {
            cacheWriter.cache()
        } finally {
            // The completion handler is disposed so a later cancellation of this job never touches
            // a finished writer.
            cancellationBridge?.dispose()
        }
    }.exceptionOrNull()
    // Cancellation is rethrown so the coroutine actually stops instead of being logged as a
    // prefetch failure.
    if (cacheFailure is CancellationException) {
        throw cacheFailure
    }
    if (cacheFailure != null) {
        logResolutionFailure(nextTrack, "next-cache", 0, failure = cacheFailure)
        when (httpStatusCodeOrNull(cacheFailure)) {
            // A 403 or 410 means the stream URL itself is rejected, so the cached resolve is
            // invalidated and the failure reported instead of preparing a dead stream.
            403, 410 -> {
                streamResolver.cache.invalidate(identity)
                innerTube.reportPlaybackFailure(identity.youtubeVideoId)
                return
            }
            else -> Unit // Not fatal for the track — only prefetch is degraded.
        }
    }

    // Player state is read and changed on the main thread, and the queue is checked again because
    // it may have changed during the blocking prefetch.
    withContext(Dispatchers.Main.immediate) {
        // If the user already skipped to this track, the main resolve path owns it now.
        if (streamResolver.playback.requested == identity) return@withContext
        val currentQueue = player.mediaItemCount
        val nextTrack = if (nextIndex in 0 until currentQueue) {
            player.getMediaItemAt(nextIndex).toPlayableTrack()
        } else {
            null
        } ?: return@withContext
        // Skip when the slot now holds another track or has become the current item.
        if (nextTrack.videoId != identity.youtubeVideoId ||
            nextIndex == player.currentMediaItemIndex
        ) {
            return@withContext
        }
        registerPreparedStream(nextStream)
        stagePendingQuality(mediaIdKey(nextTrack), nextStream)
        nextTrack.videoId?.let { stagePendingQuality(it, nextStream) }
        replaceMediaItemPreservingShuffle(
            nextIndex,
            nextTrack.toMediaItem(nextStream),
        )
        logStreamEvent("next-prepared", nextStream, 0)
    }
}
