/*
 * Resolves one video through the InnerTubeX extractor under a seven-second limit and sends the
 * stream to a shared channel if it can be used. Visitor data is fetched first but is optional.
 * Errors, empty results and incompatible streams are each recorded with noteAttempt. Only probed
 * streams reach the channel, and cancellation is always rethrown.
 */
package com.garvinor.app.data.music

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Resolves [videoId] with the InnerTubeX client and sends the stream to [channel]
 * when it is compatible and passes the probe.
 */
internal class RacePlayableJob(
    private val api: InnerTubeMusicApi,
    private val videoId: String,
    private val authScope: String,
    private val channel: Channel<YouTubeAudioStream>,
) {
    suspend fun run() {
        // Set only when an error was thrown and already noted, so an empty result is not noted a
        // second time.
        var failed = false
        val stream = try {
            // On timeout this returns null instead of throwing, so a slow resolution is noted as
            // empty, not as an error.
            withTimeoutOrNull(7_000L) {
                val visitorData = try {
                    api.getWebConfig().visitorData
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (ignored: Exception) {
                    // A visitor-data failure does not stop resolution; the extractor receives null
                    // instead.
                    null
                }
                api.innerTubeXExtractor.resolve(videoId, visitorData, authScope)
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            api.logClientFailure(videoId, "INNERTUBEX", error)
            api.noteAttempt("client=INNERTUBEX outcome=error ${resolutionFailureDetail(error)}")
            failed = true
            null
        }
        if (stream == null) {
            if (!failed) api.noteAttempt("client=INNERTUBEX outcome=empty")
            return
        }
        when {
            // Adaptive streams skip the compatibility check.
            !stream.isAdaptive && !api.isCompatibleAudioCandidate(stream) -> {
                api.noteAttempt(
                    "client=INNERTUBEX outcome=incompatible itag=${stream.itag ?: -1}",
                )
                api.logStreamEvent("innertubex-rejected", stream, detail = "compatible=false")
                api.innerTubeXExtractor.reportPlaybackFailure(videoId, authScope, stream.clientProfile)
            }
            // trySend does not suspend: if the channel is full or closed, the stream is dropped.
            api.probeStream(stream, "innertubex-probe") -> channel.trySend(stream)
        }
    }
}
