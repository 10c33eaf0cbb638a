package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.debounce

/** Collects the session's shared events, debounced, and handles each one within this scope. */
internal suspend fun YtMusicSyncManager.refreshCache(): Unit = coroutineScope {
    session.sharedEvents
        .debounce(1_000L)
        .collect { event -> onSessionEvent(this@coroutineScope, event) }
}
