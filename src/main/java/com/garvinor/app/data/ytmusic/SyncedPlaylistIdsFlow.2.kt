/*
 * Turns the preferences flow into a flow of string sets by collecting it with
 * SyncedPlaylistIdsCollector; nothing is read until collect is called.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SyncedPlaylistIdsFlow(
  private val flow: Flow<Preferences>,
  private val preferences: YtMusicPreferences,
) : Flow<Set<String>> {
  override suspend fun collect(collector: FlowCollector<Set<String>>) {
    flow.collect(SyncedPlaylistIdsCollector(collector, preferences))
  }
}
