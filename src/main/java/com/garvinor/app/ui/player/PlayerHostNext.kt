/*
 * Wraps player.next() as a no-argument callback for the player host.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

internal class PlayerHostNext(private val player: MusicPlayer) : () -> Unit {
    override fun invoke() { player.next() }
}
