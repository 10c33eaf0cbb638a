/*
 * A flow of addon name strings; each collect re-collects the settings upstream and hands every
 * value to RawAddonNameCollector.
 */
package com.garvinor.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddonNameRawFlow(private val upstream: Flow<MiscSettings>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(RawAddonNameCollector(collector))
    }
}
