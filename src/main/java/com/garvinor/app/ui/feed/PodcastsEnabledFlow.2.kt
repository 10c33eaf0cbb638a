package com.garvinor.app.ui.feed

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A cold flow: each collect starts a fresh collection of source, wrapping the caller's collector
 * in a new PodcastsEnabledCollector.
 */
class PodcastsEnabledFlow(private val source: Flow<MiscSettings>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PodcastsEnabledCollector(collector))
    }
}
