package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.repository.RelatedGraphRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fetches related tracks for every seed in parallel; a failed seed gives an
 * empty batch while cancellation is passed on.
 */
internal suspend fun CoroutineScope.discoveryDef(
      relatedGraph: RelatedGraphRepository,
      discoverySeeds: List<YouTubeMusicTrack>,
): List<List<YouTubeMusicTrack>> {
    // One batch per seed, in the same order as the seeds. No seeds gives an empty list and starts
    // no requests.
    return discoverySeeds.map { seed ->
                async {
                    try {
                        relatedGraph.relatedFor(seed.videoId, 30, false)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // Only this seed's batch is empty, and the other seeds still count.
                        emptyList()
                    }
                }
            }.awaitAll()
}
