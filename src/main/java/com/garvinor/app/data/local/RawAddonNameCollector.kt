package com.garvinor.app.data.local

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the add-on name on as stored, blank names included (unlike AddonNameCollector).
 */
class RawAddonNameCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as MiscSettings).addonName)
    }
}
