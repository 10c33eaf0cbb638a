/*
 * Wraps togglePlayPause() as a no-argument callback, so the control receives a function rather
 * than the player.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

// ── MainControls: onTogglePlayPause ──
private class MainControlsTogglePlayPause(
    private val player: MusicPlayer,
) : () -> Unit {
    override fun invoke() {
        player.togglePlayPause()
    }
}
