/*
 * Turns a MiscSettings flow into a flow of its podcastsEnabled flag: each collect call wraps the
 * collector in PodcastsEnabledCollector.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PodcastsEnabledFlow(
    private val flow: Flow<MiscSettings>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(PodcastsEnabledCollector(collector))
    }
}
