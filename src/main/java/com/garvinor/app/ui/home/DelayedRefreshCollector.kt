/*
 * Waits 1.2 seconds after each emitted signal, then asks the view model for a silent refresh.
 */
package com.garvinor.app.ui.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class DelayedRefreshCollector(
    private val model: HomeViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        delay(1_200)
        model.refreshSilently()
    }
}
