/*
 * Forwards only the word-by-word lyrics setting from each settings emission to the downstream
 * collector, without dropping repeats.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector

internal class WordByWordCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<MiscSettings> {
    override suspend fun emit(value: MiscSettings) {
        downstream.emit(value.wordByWordLyrics)
    }
}
