package com.garvinor.app.data.local

import kotlinx.coroutines.flow.FlowCollector

/**
 * T is unchecked; any value that is not MiscSettings fails the cast at emit.
 */
class AddonNameCollector<T>(private val collector: FlowCollector<String?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val addonName = (value as MiscSettings).addonName
        // A blank name is passed on as no name at all
        val s = if (addonName.isBlank()) null else addonName
        // Emits once per upstream value, so repeated equal names are not filtered out.
        collector.emit(s)
    }
}
