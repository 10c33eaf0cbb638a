/*
 * Exposes the downloadStructure of each MiscSettings from the wrapped flow as its own flow, one
 * output per input.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.DownloadFolderStructure
import com.garvinor.app.data.local.MiscSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadStructureFlow(private val flow: Flow<MiscSettings>) : Flow<DownloadFolderStructure> {
    /**
     * An exception thrown downstream propagates out through the wrapped flow's collect.
     */
    override suspend fun collect(collector: FlowCollector<DownloadFolderStructure>) { flow.collect(DownloadStructureCollector(collector)) }
}
