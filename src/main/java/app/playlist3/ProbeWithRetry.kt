/*
 * Loads a stream for one URL through the stream loader on the IO dispatcher, trying at most twice,
 * and delivers the first result that passes media URL verification to the sink. An error with a
 * confirmed unavailability reason goes into the shared confirmed set. Any other error goes into
 * the transient set with a NewPipe prefix. On every exit the attempt counter and sink are passed
 * to completeWhenLastDone.
 */
package app.playlist3

import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

internal class ProbeWithRetry(
    private val service: StreamResolverService,
    private val url: String,
    private val sink: ResultCallback,
    private val confirmedUnavailableReasons: ConcurrentHashMap.KeySetView<String, Boolean>,
    private val transientFailures: ConcurrentHashMap.KeySetView<String, Boolean>,
    private val attemptCounter: java.util.concurrent.atomic.AtomicInteger,
) {
    suspend fun run() {
        try {
            var lastErr: Throwable? = null
            for (attempt in 0..1) {
                try {
                    val result = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                        LoadStreamTask(service.streamLoader, url, false).invoke()
                    }
                    // A rejected URL becomes an IOException, so it takes the same retry and
                    // classification path as a load failure.
                    if (!service.verifyMediaUrl(result, "newpipe-probe", attempt)) {
                        throw java.io.IOException("NewPipe returned a rejected media URL for $url")
                    }
                    sink.deliver(result)
                    return
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    lastErr = e
                    // Only a first failure without a confirmed unavailability reason is retried.
                    if (attempt == 0 && service.unavailableReason(e) != null) break
                }
                // Before attempt 1, the URL's loader entry is invalidated and the code waits 300
                // to 520 ms. nextLong(221) gives 0 to 220, and 300 is added to that.
                if (attempt < 1) {
                    service.streamLoader.invalidate(url)
                    kotlinx.coroutines.delay(Random.nextLong(221L) + 300L)
                }
            }
            // Only the error from the last attempt run decides the verdict. A missing message
            // still adds the entry, with nothing after the prefix.
            val verdict = lastErr?.let { service.unavailableReason(it) }
            if (verdict != null) {
                confirmedUnavailableReasons.add(verdict)
            } else {
                transientFailures.add("NewPipe: ${lastErr?.message ?: ""}")
            }
        } finally {
            // This also runs after the early return on success and when cancellation propagates.
            completeWhenLastDone(attemptCounter, sink)
        }
    }
}
