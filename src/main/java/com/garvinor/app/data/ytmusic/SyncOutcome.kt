package com.garvinor.app.data.ytmusic

/**
 * State of the playlist sync: [Idle] before any pass, then [Running], [SyncCompleted] or
 * [Failed].
 */
interface SyncOutcome {
    /** No sync has run yet. */
    object Idle : SyncOutcome
}
