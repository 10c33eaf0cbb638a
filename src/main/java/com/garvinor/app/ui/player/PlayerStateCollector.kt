package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayerState

/**
 * Forwards each state once, in order, with positions cleared; a consumer that needs playback
 * position must read the unwrapped source.
 */
class PlayerStateCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<MusicPlayerState>
) : kotlinx.coroutines.flow.FlowCollector<MusicPlayerState> {
    override suspend fun emit(value: MusicPlayerState) {
        // Zero the two position fields so that only other state changes differ downstream
        val safeState = value.copy(positionMs = 0L, bufferedPositionMs = 0L)
        downstream.emit(safeState)
    }
}
