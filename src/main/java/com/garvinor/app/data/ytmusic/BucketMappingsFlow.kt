/*
 * Presents a Preferences flow as a flow of bucket mapping maps. Collecting it wraps the caller's
 * collector in BucketMappingsCollector, so each snapshot is converted as it is emitted.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BucketMappingsFlow(
    private val flow: Flow<Preferences>,
    private val ytMusicPreferences: YtMusicPreferences,
) : Flow<Map<Long, YtPlaylistMapping>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, YtPlaylistMapping>>) {
        // The source flow is collected anew for each caller.
        flow.collect(BucketMappingsCollector(collector, ytMusicPreferences))
    }
}
