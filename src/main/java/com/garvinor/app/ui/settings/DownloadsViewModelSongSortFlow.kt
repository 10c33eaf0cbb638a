/*
 * A cold flow of SongSortOption derived one-to-one from upstream MiscSettings emissions.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadsViewModelSongSortFlow(
    private val upstream: Flow<MiscSettings>
) : Flow<SongSortOption> {
    override suspend fun collect(collector: FlowCollector<SongSortOption>) {
        // Each collect call starts its own upstream collection, and nothing is cached or shared
        // between collectors.
        upstream.collect(DownloadsViewModelSongSortCollector(collector))
    }
}
