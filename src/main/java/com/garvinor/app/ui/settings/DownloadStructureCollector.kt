/*
 * Adapts a DownloadFolderStructure collector to receive MiscSettings, passing on only each value's
 * downloadStructure.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.DownloadFolderStructure
import com.garvinor.app.data.local.MiscSettings

import kotlinx.coroutines.flow.FlowCollector

class DownloadStructureCollector(private val collector: FlowCollector<DownloadFolderStructure>) : FlowCollector<MiscSettings> {
    /**
     * Suspends until the downstream collector has handled the value.
     */
    override suspend fun emit(value: MiscSettings) { collector.emit(value.downloadStructure) }
}
