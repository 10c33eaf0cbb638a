/*
 * Forwards every value unchanged to the wrapped collector and suspends until that collector
 * returns.
 */
package com.garvinor.app.ui.settings

import kotlinx.coroutines.flow.FlowCollector

class SettingsViewModelSpecialMap1Collector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value)
    }
}
