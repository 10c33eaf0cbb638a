/*
 * Reduces each emitted MiscSettings to its hidden home section set and forwards only that set to
 * the downstream collector.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector

internal class HiddenSectionsCollector(
    private val downstream: FlowCollector<Set<String>>
) : FlowCollector<MiscSettings> {
    override suspend fun emit(value: MiscSettings) {
        downstream.emit(value.hiddenHomeSections)
    }
}
