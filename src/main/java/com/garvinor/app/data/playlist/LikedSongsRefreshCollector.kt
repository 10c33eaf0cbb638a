package com.garvinor.app.data.playlist

import kotlinx.coroutines.flow.FlowCollector

/** Refreshes the liked songs on every signal. */
internal class LikedSongsRefreshCollector(private val manager: LikedSongsManager) :
    FlowCollector<Unit> {
    /**
     * The value carries nothing; each signal triggers a full refresh.
     */
    override suspend fun emit(value: Unit) {
        manager.refresh()
    }
}
