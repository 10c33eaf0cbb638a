/*
 * Forwards, for each session emitted, true only when both API key and secret are non-blank to the
 * wrapped collector.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.SessionData
import kotlinx.coroutines.flow.FlowCollector

class HasCredentialsCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<SessionData> {
    override suspend fun emit(value: SessionData) {
        collector.emit(value.apiKey.isNotBlank() && value.apiSecret.isNotBlank())
    }
}
