/*
 * Flow collector that passes every emitted connection, null included, to the manager's
 * handleConnection.
 */
package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionCollector(
    private val manager: YtMusicLibraryManager,
) : FlowCollector<YtConnection?> {
    override suspend fun emit(value: YtConnection?) {
        manager.handleConnection(value)
    }
}
