/*
 * Maps a MiscSettings flow to a flow of each emission's downloadFolder.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadFolderFlow(private val flow: Flow<MiscSettings>) : Flow<String> {
    /**
     * Each call collects the wrapped flow anew, and equal values are forwarded again.
     */
    override suspend fun collect(collector: FlowCollector<String>) { flow.collect(DownloadFolderCollector(collector)) }
}
