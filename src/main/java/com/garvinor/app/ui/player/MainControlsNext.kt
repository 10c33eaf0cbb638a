/*
 * Wraps the player's next() as a no-argument callback for the main controls.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

// ── MainControls: onNext ──
private class MainControlsNext(
    private val player: MusicPlayer,
) : () -> Unit {
    override fun invoke() {
        player.next()
    }
}
