/*
 * Forwards each settings value's addonEnabled flag; values must be MiscSettings, or the cast
 * throws.
 */
package com.garvinor.app.data.local

import kotlinx.coroutines.flow.FlowCollector

class AddonEnabledCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as MiscSettings).addonEnabled)
    }
}
