/*
 * Calls a sync every 60 seconds until its coroutine is cancelled. Failures from one run are
 * swallowed, so the loop keeps going.
 */
package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Recurring background sync every 60s. */
class PeriodicSyncJob(
    private val owner: YtMusicSyncManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(60_000)
            try {
                owner.syncPlaylists("periodic")
            } catch (t: Throwable) {
                // keep looping
            }
        }
    }
}
