/*
 * Resolves one URL with a single player client and writes the outcome into state shared with
 * sibling tasks. When several tasks succeed, only the one that first flips the completed flag
 * records the client name, delivers its result and cancels the other jobs. The other successes are
 * dropped. A failure puts this client on cooldown for the URL and source, is recorded, and is
 * sorted into the confirmed or transient set.
 */
package app.playlist3

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ResolveStreamTask(
    private val service: StreamResolverService,
    private val url: String,
    private val entry: PlayerClient,
    private val config: WebConfig,
    private val quality: Int?,
    private val codec: String,
    private val keySuffix: String,
    private val sourceId: String,
    private val completed: AtomicBoolean,
    private val resultSink: ResultCallback,
    private val jobs: List<Job>,
    private val confirmedUnavailableReasons: ConcurrentHashMap.KeySetView<String, Boolean>,
    private val transientFailures: ConcurrentHashMap.KeySetView<String, Boolean>,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = service.resolveWithClient(url, entry, config.apiKey, quality, codec, keySuffix, sourceId)
            // The first client to succeed wins and cancels the others.
            if (completed.compareAndSet(false, true)) {
                service.state = entry.name
                resultSink.deliver(result)
                for (other in jobs) {
                    if (other != scope.coroutineContext[Job]) other.cancel()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a loser cancelled by the winner gets no cooldown and no
            // recorded failure.
            throw e
        } catch (e: Throwable) {
            // The cooldown ends 60 seconds after the failure. For example, a failure at time T ms
            // blocks this key until T + 60000.
            service.failureCooldowns[StreamResolverService.cooldownKey(url, entry.id, sourceId)] =
                System.currentTimeMillis() + 60000L
            service.recordFailure(url, entry.id, e)
            val verdict = service.unavailableReason(e)
            if (verdict != null) {
                confirmedUnavailableReasons.add(verdict)
            } else {
                transientFailures.add("${entry.id}: ${e.message ?: ""}")
            }
        }
    }
}
