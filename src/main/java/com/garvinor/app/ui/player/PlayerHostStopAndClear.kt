/*
 * Wraps player.stopAndClear() as a no-argument callback for the player host.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

internal class PlayerHostStopAndClear(private val player: MusicPlayer) : () -> Unit {
    override fun invoke() { player.stopAndClear() }
}
