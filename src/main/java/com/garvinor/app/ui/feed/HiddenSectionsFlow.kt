/*
 * Exposes the hidden home sections of a settings flow: each collect call wraps the collector in
 * HiddenSectionsCollector and collects the upstream flow.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HiddenSectionsFlow(
    private val flow: Flow<MiscSettings>
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        flow.collect(HiddenSectionsCollector(collector))
    }
}
