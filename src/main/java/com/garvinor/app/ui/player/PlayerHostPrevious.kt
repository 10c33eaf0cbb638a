/*
 * Wraps player.previous() as a no-argument callback for the player host.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

internal class PlayerHostPrevious(private val player: MusicPlayer) : () -> Unit {
    override fun invoke() { player.previous() }
}
