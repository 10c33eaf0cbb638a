package com.garvinor.app.data.generate

import com.garvinor.app.data.music.InnerTubeMusicApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Resolve each unpinned track to a YouTube Music video id, in parallel with a bounded concurrency.
 * Tracks that already have a video id or a local `/...` path pass straight through. Tracks with a blank
 * name, no match or a failed lookup are dropped silently.
 */
suspend fun List<GeneratedTrack>.pinnedWithVideoIds(
    innerTube: InnerTubeMusicApi,
    concurrency: Int = 4,
): List<GeneratedTrack> = coroutineScope {
    if (isEmpty()) return@coroutineScope emptyList()
    // At most `concurrency` lookups run at once; the default of 4 bounds parallel network calls.
    val limiter = Semaphore(concurrency)
    val deferred = map { track ->
        async {
            // Pinned and local tracks skip the limiter, so only network lookups compete for the
            // permits.
            if (track.youtubeVideoIdOrNull() != null) return@async track
            if (track.isLocalFile()) return@async track
            if (track.name.isBlank()) return@async null
            limiter.withPermit {
                try {
                    innerTube.findBestMatchOrNull(track.name, track.artist, false)?.let { match ->
                        track.copy(
                            name = track.name.ifBlank { match.title },
                            artist = track.artist.ifBlank { match.artist },
                            artworkUrl = track.artworkUrl ?: match.artworkUrl,
                            url = "https://music.youtube.com/watch?v=${match.videoId}",
                            album = track.album ?: match.album,
                        )
                    }
                } catch (error: CancellationException) {
                    // Cancellation must propagate rather than be swallowed as a failed lookup, or
                    // cancelling the scope would leave this coroutine returning a result.
                    throw error
                } catch (_: Exception) {
                    null
                }
            }
        }
    }
    // awaitAll keeps the input order, so the result is the input order minus dropped tracks.
    deferred.awaitAll().filterNotNull()
}

/**
 * Like [pinnedWithVideoIds], but keeps every track: tracks that can't be resolved are returned
 * unchanged. YouTube Music only supplies missing fields plus the video id URL.
 */
suspend fun List<GeneratedTrack>.pinnedWithVideoIdsPreserving(
    innerTube: InnerTubeMusicApi,
    concurrency: Int = 4,
): List<GeneratedTrack> = coroutineScope {
    if (isEmpty()) return@coroutineScope emptyList()
    val limiter = Semaphore(concurrency)
    map { track ->
        async {
            if (track.youtubeVideoIdOrNull() != null) return@async track
            if (track.isLocalFile()) return@async track
            // Blank names cannot be searched, so they are kept unchanged rather than dropped.
            if (track.name.isBlank()) return@async track
            limiter.withPermit {
                try {
                    innerTube.findBestMatchOrNull(track.name, track.artist, false)?.let { match ->
                        track.copy(
                            name = track.name.ifBlank { match.title },
                            artist = track.artist.ifBlank { match.artist },
                            artworkUrl = track.artworkUrl ?: match.artworkUrl,
                            url = "https://music.youtube.com/watch?v=${match.videoId}",
                            album = track.album ?: match.album,
                        )
                    } ?: track
                } catch (error: CancellationException) {
                    throw error
                } catch (_: Exception) {
                    track
                }
            }
        }
    }.awaitAll()
}
