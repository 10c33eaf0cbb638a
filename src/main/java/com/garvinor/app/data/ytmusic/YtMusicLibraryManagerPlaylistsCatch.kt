/*
 * Emits a single empty mapping map in place of a failed flow, whatever the cause.
 */
package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Map<Long, YtPlaylistMapping>>.emitEmptyPlaylists(cause: Throwable) {
    emit(emptyMap())
}
