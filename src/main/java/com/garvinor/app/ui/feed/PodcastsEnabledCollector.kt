/*
 * Forwards only the podcastsEnabled flag of each emitted MiscSettings to the downstream collector.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector

class PodcastsEnabledCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<MiscSettings> {
    override suspend fun emit(value: MiscSettings) {
        downstream.emit(value.podcastsEnabled)
    }
}
