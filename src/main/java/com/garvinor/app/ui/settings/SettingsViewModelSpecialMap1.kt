/*
 * A cold Flow of saved playlist lists that passes each upstream emission on unchanged through a
 * wrapping collector.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsViewModelSpecialMap1(
    private val upstream: Flow<List<SavedPlaylist>>,
) : Flow<List<SavedPlaylist>> {
    override suspend fun collect(collector: FlowCollector<List<SavedPlaylist>>) {
        // Each call to collect collects upstream again, so each collector gets its own
        // subscription.
        upstream.collect(SettingsViewModelSpecialMap1Collector(collector))
    }
}
