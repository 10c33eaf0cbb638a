/*
 * Turns an untyped upstream flow into a Flow<Boolean> by collecting it through
 * DownloadsViewModelBooleanCollector, which wraps the downstream collector.
 */
package com.garvinor.app.ui.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadsViewModelBooleanFlow(
    private val upstream: Flow<Any>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DownloadsViewModelBooleanCollector(collector))
    }
}
