package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.SessionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * True once both an API key and an API secret are saved in the session.
 */
class HasCredentialsFlow(
    private val upstream: Flow<SessionData>,
) : Flow<Boolean> {
    /**
     * Maps each session emission to one Boolean, so a new value is emitted on every upstream
     * change even when the result repeats.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HasCredentialsCollector(collector))
    }
}
