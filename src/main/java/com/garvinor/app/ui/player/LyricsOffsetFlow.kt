package com.garvinor.app.ui.player

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the settings flow to the lyrics offset in milliseconds.
 */
class LyricsOffsetFlow(
    private val source: Flow<MiscSettings>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        val offsetCollector = LyricsOffsetCollector(collector)
        source.collect(offsetCollector)
    }
}
