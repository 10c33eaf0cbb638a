/*
 * Lets callers asking for the same track with the same options share one lazy background
 * resolution, held in resolutionRequests with its start time. Entries older than a minute are
 * pruned on each call, and finished ones are also pruned once 64 are held. A failure or an expired
 * result removes the entry, so the next call resolves afresh.
 */
package com.garvinor.app.playback

import android.os.SystemClock
import com.garvinor.app.playback.resolve.playbackIdentity
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

private suspend fun MusicPlayer.resolveTrackAudioStream(
    track: PlayableTrack,
    videoId: String?,
    allowLocalDownloads: Boolean,
    allowLossless: Boolean,
    excludedLosslessUrls: Set<String>,
    losslessBudget: MusicPlayer.LosslessBudget?,
): MusicPlayer.ResolvedStream {
    // The track is named by the first non-blank value among the playback identity, the internal id
    // and the videoId, falling back to the playback URL.
    val keyPart = track.playbackIdentity()?.cacheKey
        ?: track.internalTrackId?.takeIf { it.isNotBlank() }
        ?: videoId?.takeIf { it.isNotBlank() }
        ?: track.playbackUrl
    // Every option is part of the key, so calls that differ in any of them never share a result.
    val requestKey = listOf<Any?>(
        keyPart,
        videoId,
        allowLossless,
        excludedLosslessUrls,
        allowLocalDownloads,
        losslessBudget,
    )
    val now = SystemClock.elapsedRealtime()
    // Drop shared requests started more than a minute ago.
    resolutionRequests.entries.removeIf { now - it.value.first > 60_000L }
    // When the map is full, evict the requests that have already finished.
    if (resolutionRequests.size >= 64) {
        // Running requests are kept, so the map can still hold more than 64 entries.
        resolutionRequests.entries.removeIf { it.value.second.isCompleted }
    }
    val entry = resolutionRequests.computeIfAbsent(requestKey) {
        // The lazy start keeps the resolution from running inside computeIfAbsent, and the first
        // await starts it.
        now to applicationScope.async(Dispatchers.IO, CoroutineStart.LAZY) {
            resolveRemoteTrackAudioStream(
                track,
                videoId,
                allowLocalDownloads,
                allowLossless,
                excludedLosslessUrls,
                losslessBudget,
            )
        }
    }
    return try {
        val stream = entry.second.await()
        if (stream.isExpired()) throw IOException("Prepared stream expired")
        stream
    } catch (error: Exception) {
        // When only this waiter is cancelled, the shared entry stays for the others. An entry is
        // dropped when the request itself is cancelled, fails or expires.
        if (error !is CancellationException || entry.second.isCancelled) {
            resolutionRequests.remove(requestKey, entry)
        }
        throw error
    }
}
