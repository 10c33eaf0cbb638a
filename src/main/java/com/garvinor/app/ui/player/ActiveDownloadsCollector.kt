/*
 * Filters each map of download progress to the entries still running and emits them downstream as
 * a list.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.download.DownloadProgress

class ActiveDownloadsCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<List<DownloadProgress>>
) : kotlinx.coroutines.flow.FlowCollector<Map<String, DownloadProgress>> {
    override suspend fun emit(value: Map<String, DownloadProgress>) {
        val activeList = ArrayList<DownloadProgress>()
        val progressList = value.values
        
        val iterator = progressList.iterator()
        while (iterator.hasNext()) {
            val progress = iterator.next()
            // Finished or failed downloads are skipped.
            if (!progress.isFinished && progress.error == null) {
                activeList.add(progress)
            }
        }
        
        // Emits once per incoming map, including an empty list, in the map's value iteration
        // order.
        downstream.emit(activeList)
    }
}
