/*
 * Maps a DataStore preferences flow to a Boolean sync gate, handing each snapshot to
 * SyncEnabledFlowCollector.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Top-level Flow class for sync-enabled gating. */
internal class SyncEnabledFlow(
    private val inner: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        inner.collect(SyncEnabledFlowCollector(collector))
    }
}
