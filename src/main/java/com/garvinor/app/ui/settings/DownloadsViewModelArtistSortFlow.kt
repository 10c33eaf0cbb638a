/*
 * A cold flow of ArtistSortOption derived one-to-one from upstream MiscSettings emissions.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadsViewModelArtistSortFlow(
    private val upstream: Flow<MiscSettings>
) : Flow<ArtistSortOption> {
    override suspend fun collect(collector: FlowCollector<ArtistSortOption>) {
        // Each collect call starts its own upstream collection, and nothing is cached or shared
        // between collectors.
        upstream.collect(DownloadsViewModelArtistSortCollector(collector))
    }
}
