/*
 * Races several player clients to resolve one URL by launching one ResolveStreamTask per client on
 * the IO dispatcher in the caller's scope. Each task shares the completed flag, the job list and
 * the failure sets, so the first success can cancel the other jobs. Launching stops once the flag
 * is set or the scope is no longer active. run returns only after every launched job has finished.
 */
package app.playlist3

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class ResolveAllStreams(
    private val entries: List<PlayerClient>,
    private val service: StreamResolverService,
    private val url: String,
    private val config: WebConfig,
    private val quality: Int?,
    private val codec: String,
    private val keySuffix: String,
    private val sourceId: String,
    private val resultSink: ResultCallback,
    private val confirmedUnavailableReasons: ConcurrentHashMap.KeySetView<String, Boolean>,
    private val transientFailures: ConcurrentHashMap.KeySetView<String, Boolean>,
) {
    suspend fun run(scope: CoroutineScope) {
        val jobs = mutableListOf<Job>()
        val completed = AtomicBoolean(false)
        for (entry in entries) {
            // This check runs before each launch. A success during the 300 ms gap means later
            // clients are never started.
            if (completed.get() || !scope.isActive) break
            // The task gets the live job list, so it sees every job appended up to the moment it
            // wins.
            jobs += scope.launch(Dispatchers.IO) {
                ResolveStreamTask(
                    service = service,
                    url = url,
                    entry = entry,
                    config = config,
                    quality = quality,
                    codec = codec,
                    keySuffix = keySuffix,
                    sourceId = sourceId,
                    completed = completed,
                    resultSink = resultSink,
                    jobs = jobs,
                    confirmedUnavailableReasons = confirmedUnavailableReasons,
                    transientFailures = transientFailures,
                ).run(this)
            }
            // Launches are staggered so an early success can stop the remaining clients.
            if (entries.size > 1 && !completed.get()) delay(300L)
        }
        // With no entries, nothing is launched and this returns at once. Otherwise it also waits
        // for cancelled losers to finish.
        jobs.joinAll()
    }
}
