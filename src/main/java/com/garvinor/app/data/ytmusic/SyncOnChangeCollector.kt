/*
 * Each emitted change runs manager.syncNow("change"); a failure is caught and dropped, so
 * collection goes on.
 */
package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class SyncOnChangeCollector(
  private val scope: CoroutineScope,
  private val manager: YtMusicSyncManager,
) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    runCatching { manager.syncNow("change") }
  }
}
