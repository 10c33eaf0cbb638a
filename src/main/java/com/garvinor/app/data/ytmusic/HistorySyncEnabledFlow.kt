/*
 * Turns a Preferences flow into a Boolean flow of the history-sync setting, through
 * HistorySyncEnabledCollector, which emits true when the value is missing.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HistorySyncEnabledFlow(
    private val flow: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(HistorySyncEnabledCollector(collector))
    }
}
