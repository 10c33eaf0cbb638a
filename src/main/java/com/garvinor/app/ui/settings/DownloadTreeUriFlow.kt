/*
 * Maps a MiscSettings flow to the downloadTreeUri of each emission.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadTreeUriFlow(private val flow: Flow<MiscSettings>) : Flow<String> {
    /**
     * Collection runs in the caller's coroutine and ends when the wrapped flow completes.
     */
    override suspend fun collect(collector: FlowCollector<String>) { flow.collect(DownloadTreeUriCollector(collector)) }
}
