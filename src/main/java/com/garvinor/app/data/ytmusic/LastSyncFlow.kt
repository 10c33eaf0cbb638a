/*
 * Maps a Preferences flow to a Long flow of the last-sync value; each collect wraps the caller's
 * collector in LastSyncCollector.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastSyncFlow(
    private val flow: Flow<Preferences>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(LastSyncCollector(collector))
    }
}
