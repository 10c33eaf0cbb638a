/*
 * Adapts a string collector to receive MiscSettings values, forwarding only each value's
 * downloadFolder.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings

import kotlinx.coroutines.flow.FlowCollector

class DownloadFolderCollector(private val collector: FlowCollector<String>) : FlowCollector<MiscSettings> {
    override suspend fun emit(value: MiscSettings) { collector.emit(value.downloadFolder) }
}
