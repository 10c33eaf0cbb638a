/*
 * Resolves a playable audio stream for one video in three stages: a timed primary lookup, then two
 * worker coroutines racing to deliver a candidate through a shared channel, then a last-resort
 * extraction. Each accepted result is probed, timed, cached under the same key and reported. The
 * workers share failure and block-reason sets, which decide whether a total failure ends as
 * PlaylistSortOrder or IOException. A counter closes the channel after both workers finish, and a
 * finally block cancels every child job on any exit.
 */
package app.playlist3

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class AudioStreamResolver(private val resolver: StreamResolverService, private val videoId: String, private val key: String) {
    /**
     * As a CoroutineScope extension, the workers and fetches launched below become children of the
     * caller's job and are cancelled with it.
     */
    suspend fun CoroutineScope.resolve(): ResolvedMedia {
        val started = System.currentTimeMillis()
        val primary = try {
            // A failed context fetch is tolerated, and the lookup proceeds with a null token.
            val clientToken = try {
                resolver.fetchClientContext().clientToken
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // Yields null after eight seconds, so a slow lookup falls through to the fallbacks
            // instead of failing.
            withTimeoutOrNull(8_000) { resolver.resolveInnertube(videoId, clientToken, key) }
        } catch (e: CancellationException) {
            throw e
        } catch (cause: Throwable) {
            resolver.logFailure(videoId, "INNERTUBEX", cause)
            null
        }
        if (primary != null) {
            // Verified media skips the compatibility check, but in either case it must also pass
            // the probe.
            val compatible = primary.verified || resolver.isCompatible(primary)
            if (compatible && resolver.probe(primary, "innertubex-probe", 0)) {
                resolver.recordTiming(primary, started)
                resolver.streamCache[StreamResolverService.cacheKey(videoId, key)] = primary
                resolver.reportStage("innertubex-resolved", primary)
                return primary
            }
            resolver.reportStage("innertubex-rejected", primary, reason = "compatible=$compatible")
            resolver.rejectedStreams.record(videoId, key, primary.url)
        }

        // A supervisor under the caller's job, so one failing fetch does not cancel the others;
        // the finally block cancels it.
        val fetches = SupervisorJob(this.coroutineContext[Job])
        val prepared = async(Dispatchers.Default + fetches) { resolver.prepareFallback() }
        val primaryFallback = async(Dispatchers.Default + fetches) { resolver.fetchPrimaryFallback(videoId) }
        val secondaryFallback = async(Dispatchers.Default + fetches) { resolver.fetchSecondaryFallback(videoId) }
        // Buffered for two sends; only the first candidate received is used.
        val candidates = Channel<ResolvedMedia>(2)
        val jobs = mutableListOf<Job>()
        val failures = ConcurrentHashMap.newKeySet<String>()
        val blockedBy = ConcurrentHashMap.newKeySet<String>()
        // Counts the two workers; releaseWorker closes the channel when the count reaches zero,
        // which ends the receive below.
        val active = AtomicInteger(2)
        jobs += launch(Dispatchers.Default) {
            try {
                resolver.collectCandidate(videoId, candidates, blockedBy, failures)
            } finally {
                releaseWorker(active, candidates)
            }
        }
        jobs += launch(Dispatchers.Default) {
            try {
                resolver.collectFallbackCandidate(prepared, failures, primaryFallback, secondaryFallback, started, videoId, key, candidates, blockedBy)
            } finally {
                releaseWorker(active, candidates)
            }
        }
        try {
            try {
                // The channel is closed once both workers are done, so a null result means no candidate arrived.
                val media = withTimeoutOrNull(15_000) { candidates.receiveCatching().getOrNull() }
                if (media == null) {
                    val blocked = blockedBy.firstOrNull()
                    // Throws PlaylistSortOrder only when a block reason was recorded and no
                    // failure was; the catch below rethrows it.
                    if (blocked != null && failures.isEmpty()) throw PlaylistSortOrder(blocked)
                    // The first failure is cut to 160 characters, and a blank one adds no suffix
                    // to the message.
                    val detail = failures.firstOrNull()?.take(160).orEmpty().takeIf { it.isNotBlank() }
                    throw IOException("Unable to resolve a playable audio stream for $videoId${detail?.let { ": $it" }.orEmpty()}")
                }
                resolver.recordTiming(media, started)
                resolver.streamCache[StreamResolverService.cacheKey(videoId, key)] = media
                resolver.reportStage("resolved", media)
                return media
            } catch (e: Exception) {
                // Any other exception, including the IOException thrown above, is swallowed, so
                // control falls through to the extraction fallback.
                if (e is CancellationException || e is PlaylistSortOrder) throw e
            }
            // Stops the workers before the extraction fallback starts.
            jobs.forEach { it.cancel() }
            resolver.extractor.invalidate(videoId)
            val fallback = try {
                withTimeoutOrNull(12_000) { resolver.extractFallback(videoId) }
                    ?: throw IOException("Timed out during fallback extraction for $videoId")
            } catch (e: CancellationException) {
                throw e
            } catch (cause: Throwable) {
                val reason = resolver.blockReason(cause)
                if (reason != null) {
                    blockedBy.add(reason)
                } else {
                    failures.add("Fallback NewPipe: ${cause.message.orEmpty()}")
                }
                val blocked = blockedBy.firstOrNull()
                // Same rule as above, but any failure already recorded by the workers forces
                // IOException.
                if (blocked != null && failures.isEmpty()) throw PlaylistSortOrder(blocked, cause)
                throw IOException("Unable to resolve audio stream for $videoId", cause)
            }
            if (!resolver.probe(fallback, "fallback-probe", 0)) {
                resolver.extractor.invalidate(videoId)
                throw IOException("Fallback extraction returned a rejected media URL for $videoId")
            }
            resolver.recordTiming(fallback, started)
            resolver.streamCache[StreamResolverService.cacheKey(videoId, key)] = fallback
            resolver.reportStage("fallback-resolved", fallback)
            return fallback
        } finally {
            // Runs on every exit, successful returns included, so no worker or fetch outlives the
            // call.
            candidates.close()
            jobs.forEach { it.cancel() }
            fetches.cancel()
        }
    }

    // Closes the channel once the last worker has finished.
    private fun releaseWorker(active: AtomicInteger, candidates: SendChannel<ResolvedMedia>) {
        // Starting from 2, the first worker to finish leaves 1, and the second reaches 0 and
        // closes the channel.
        if (active.decrementAndGet() == 0) {
            candidates.close()
        }
    }
}
