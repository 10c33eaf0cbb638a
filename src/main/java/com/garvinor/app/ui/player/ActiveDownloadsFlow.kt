/*
 * Exposes a flow of progress maps as a flow of active downloads: each collection collects the
 * source once through ActiveDownloadsCollector, which filters every map.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.download.DownloadProgress
import kotlinx.coroutines.flow.Flow

class ActiveDownloadsFlow(
    private val source: Flow<Map<String, DownloadProgress>>
) : Flow<List<DownloadProgress>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<DownloadProgress>>) {
        val mapCollector = ActiveDownloadsCollector(collector)
        source.collect(mapCollector)
    }
}
