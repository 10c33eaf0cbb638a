package com.garvinor.app.ui.feed

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector

/** Drops everything except [MiscSettings.podcastsEnabled], forwarding as a Boolean. */
class PodcastsEnabledCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<MiscSettings> {
    /**
     * Emits exactly one Boolean per settings value, so repeated equal values are not filtered and
     * reach downstream each time.
     */
    override suspend fun emit(value: MiscSettings) {
        downstream.emit(value.podcastsEnabled)
    }
}
