package com.garvinor.app.data.ytmusic

import android.util.Log
import app.home.ui.StateCollector

/**
 * Collects the stored YT Music connection into [owner], logging any failure instead of rethrowing it.
 */
internal class ConnectionObserver(private val owner: YtAuthManager) {
    /**
     * Suspends for as long as the connection flow runs. A failure ends observation for good, since
     * nothing restarts the collection.
     */
    suspend fun observe() {
        try {
            owner.preferences.connection.collect(
                StateCollector(
                    7,
                    owner,
                )
            )
        } catch (e: Throwable) {
            // Throwable is caught, so cancellation of the calling coroutine is also logged and
            // swallowed instead of propagating.
            Log.w("YtMusicAuthManager", "Failed to observe YT connection", e)
        }
    }
}
