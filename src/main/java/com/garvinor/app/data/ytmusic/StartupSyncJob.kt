package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Syncs once on launch, after a short delay. */
class StartupSyncJob(
    private val owner: YtMusicSyncManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 2000 ms before the first sync; any throwable from the sync, cancellation included,
        // is swallowed.
        delay(2_000)
        try {
            owner.syncPlaylists("startup")
        } catch (t: Throwable) {
            // non-fatal
        }
    }
}
