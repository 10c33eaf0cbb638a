/*
 * Forwards each Preferences snapshot's value, read by safeLong under LAST_SYNC_KEY, to the wrapped
 * Long collector.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastSyncCollector(
    private val collector: FlowCollector<Long>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value.safeLong(YtMusicPreferences.LAST_SYNC_KEY))
    }
}
