/*
 * Maps MiscSettings to their httpAddons lists; each collect re-collects upstream, and every value
 * passes through HttpAddonsCollector.
 */
package com.garvinor.app.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HttpAddonsFlow(private val upstream: Flow<MiscSettings>) : Flow<List<HttpAddonConfig>> {
    override suspend fun collect(collector: FlowCollector<List<HttpAddonConfig>>) {
        upstream.collect(HttpAddonsCollector(collector))
    }
}
