package com.garvinor.app.data.music

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

// Resolves `videoId` through NewPipe within 9s and offers the resolved stream into the race
// channel. Errors are logged and noted; an empty result is noted only when no error occurred.
internal suspend fun InnerTubeMusicApi.raceStreamAttempt(
    videoId: String,
    channel: Channel<YouTubeAudioStream>,
) {
    var stream: YouTubeAudioStream? = null
    var failed = false
    try {
        // A timeout yields null rather than an exception, so it is noted as empty, not as an
        // error.
        stream = withTimeoutOrNull(9_000L) {
            streamExtractor.resolveAudioStream(videoId)
        }
    } catch (throwable: Throwable) {
        // Cancellation must propagate so losing attempts stop when the race ends; it is never
        // logged as a failure.
        if (throwable is CancellationException) throw throwable
        logClientFailure(videoId, "NEWPIPE", throwable)
        noteAttempt("client=NEWPIPE outcome=error ${resolutionFailureDetail(throwable)}")
        failed = true
    }
    if (stream == null) {
        if (!failed) noteAttempt("client=NEWPIPE outcome=empty")
    } else {
        noteAttempt("client=NEWPIPE outcome=accepted itag=${stream.itag ?: -1} mime=${stream.mimeType.orEmpty()}")
        // trySend never suspends; if the channel cannot take it, this stream is dropped.
        channel.trySend(stream)
    }
}
