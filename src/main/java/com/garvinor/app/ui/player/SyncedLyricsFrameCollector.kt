/*
 * Writes each emitted playback position into framePositionMs, so Compose readers of that state
 * recompose with the latest frame value.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.flow.FlowCollector

internal class SyncedLyricsFrameCollector(
    private val framePositionMs: MutableLongState
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        framePositionMs.longValue = value
    }
}
