/*
 * Emits true downstream when the session username holds any non-whitespace character.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.SessionData
import kotlinx.coroutines.flow.FlowCollector

class SettingsViewModelSpecialMap2Collector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws if T is not SessionData. A username of only spaces emits false.
        downstream.emit(!(value as SessionData).username.isBlank())
    }
}
