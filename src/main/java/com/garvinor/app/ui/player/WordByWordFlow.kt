/*
 * Narrows a settings flow to its word-by-word lyrics flag; each collect call collects the source
 * again through a new WordByWordCollector.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WordByWordFlow(
    private val source: Flow<MiscSettings>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(WordByWordCollector(collector))
    }
}
