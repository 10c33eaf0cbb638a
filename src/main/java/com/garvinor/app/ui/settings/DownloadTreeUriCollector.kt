/*
 * Adapts a string collector to receive MiscSettings, forwarding each value's downloadTreeUri
 * unchanged, even when it repeats.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings

import kotlinx.coroutines.flow.FlowCollector

class DownloadTreeUriCollector(private val collector: FlowCollector<String>) : FlowCollector<MiscSettings> {
    override suspend fun emit(value: MiscSettings) { collector.emit(value.downloadTreeUri) }
}
