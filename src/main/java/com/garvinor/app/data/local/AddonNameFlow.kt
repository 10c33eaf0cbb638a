/*
 * Maps MiscSettings to addon names, with blank names as null; each collect re-collects upstream
 * through AddonNameCollector.
 */
package com.garvinor.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddonNameFlow(private val upstream: Flow<MiscSettings>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(AddonNameCollector(collector))
    }
}
