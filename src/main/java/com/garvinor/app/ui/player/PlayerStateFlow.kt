/*
 * Wraps a player state flow so that each collection passes every state through
 * PlayerStateCollector, which zeroes both position fields before emitting.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayerState
import kotlinx.coroutines.flow.Flow

class PlayerStateFlow(
    private val source: Flow<MusicPlayerState>
) : Flow<MusicPlayerState> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<MusicPlayerState>) {
        val outputCollector = PlayerStateCollector(collector)
        source.collect(outputCollector)
    }
}
