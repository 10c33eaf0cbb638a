/*
 * Exposes a session data flow as a flow of usernames, forwarding each session's username as it
 * arrives.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.local.SessionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UsernameFlow(
    private val flow: Flow<SessionData>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect { collector.emit(it.username) }
    }
}
