/*
 * Adapts a Preferences collector: each snapshot it receives is converted by readBucketMappings
 * into a Long-keyed mapping map and passed to the wrapped collector.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BucketMappingsCollector(
    private val collector: FlowCollector<Map<Long, YtPlaylistMapping>>,
    private val ytMusicPreferences: YtMusicPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(ytMusicPreferences.readBucketMappings(value))
    }
}
