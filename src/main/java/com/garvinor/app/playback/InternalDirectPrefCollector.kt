/*
 * Stores each internal direct preference value on the player, then reapplies DAC routing and the
 * signal path on the main thread.
 */
package com.garvinor.app.playback

import kotlinx.coroutines.flow.FlowCollector

internal class InternalDirectPrefCollector(
    private val player: MusicPlayer
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        player.internalDirectPrefEnabled = value
        player.onMain {
            player.applyDacRoutingFor(player.currentSourceRateHz())
            player.updateSignalPath()
        }
    }
}
