/*
 * Turns a flow of session data into a Boolean flow by wrapping each collector in a per-emission
 * converter.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.SessionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsViewModelSpecialMap2(
    private val upstream: Flow<SessionData>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SettingsViewModelSpecialMap2Collector(collector))
    }
}
