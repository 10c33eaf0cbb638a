/*
 * A no-argument callback that moves the player to the previous track.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

class PreviousTrackAction(private val player: MusicPlayer) : (() -> Unit) {
    override fun invoke() { player.previous() }
}
