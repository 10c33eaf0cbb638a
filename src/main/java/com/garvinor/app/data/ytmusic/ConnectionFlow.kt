package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Top-level Flow class. Reads the encoded JSON cookies + account metadata
 * from DataStore and decodes into YtConnection. `DISCONNECTED` when no
 * cookies are stored or they can't be decoded.
 */
internal class ConnectionFlow(
    private val inner: Flow<Preferences>,
    private val ytPreferences: YtMusicPreferences,
) : Flow<YtConnection> {
    /**
     * Each collect wraps its own collector around a fresh collection of the DataStore flow, so
     * every subscriber gets one connection per emitted snapshot, including the first.
     */
    override suspend fun collect(collector: FlowCollector<YtConnection>) {
        inner.collect(ConnectionFlowCollector(collector, ytPreferences))
    }
}
