package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.debounce

/** Collects the session's shared events, debounced, and handles each one within this scope. */
internal suspend fun YtMusicSyncManager.refreshCache(): Unit = coroutineScope {
    sharedEvents
        .debounce(1_000L)
        .collect { event -> onSessionEvent(this@coroutineScope, event) }
}

/** Launched once at start: keeps syncing after local playlist changes while the scope lives. */
class RefreshCacheJob(
    private val owner: YtMusicSyncManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.refreshCache()
    }
}
