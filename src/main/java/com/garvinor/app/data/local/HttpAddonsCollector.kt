/*
 * Forwards each settings value's httpAddons list as is; the cast throws if an upstream value isn't
 * MiscSettings.
 */
package com.garvinor.app.data.local

import kotlinx.coroutines.flow.FlowCollector

class HttpAddonsCollector<T>(private val collector: FlowCollector<List<HttpAddonConfig>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as MiscSettings).httpAddons)
    }
}
