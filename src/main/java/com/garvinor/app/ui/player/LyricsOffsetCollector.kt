/*
 * Forwards only lyricsOffsetMs from each settings value downstream, with one emission per incoming
 * value.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector

class LyricsOffsetCollector(
    private val downstream: FlowCollector<Long>
) : FlowCollector<MiscSettings> {
    override suspend fun emit(value: MiscSettings) {
        downstream.emit(value.lyricsOffsetMs)
    }
}
