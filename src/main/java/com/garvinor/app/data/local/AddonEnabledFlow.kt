/*
 * Maps MiscSettings to addonEnabled flags; each collect starts a new upstream collection through
 * AddonEnabledCollector.
 */
package com.garvinor.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddonEnabledFlow(private val upstream: Flow<MiscSettings>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AddonEnabledCollector(collector))
    }
}
