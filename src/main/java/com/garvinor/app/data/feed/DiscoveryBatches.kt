package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack
import kotlinx.coroutines.Deferred

/**
 * Waits for the related-track batches, one per discovery seed.
 */
internal suspend fun discoveryBatches(discoveryDef: Deferred<List<List<YouTubeMusicTrack>>>): List<List<YouTubeMusicTrack>> {
    // If discoveryDef failed, await rethrows that failure here.
    return discoveryDef.await()
}
