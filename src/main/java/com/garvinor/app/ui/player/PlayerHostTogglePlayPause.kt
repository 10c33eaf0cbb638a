/*
 * Wraps player.togglePlayPause() as a no-argument callback, so the player host passes a function
 * instead of the player.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

// ── PlayerHost ──────────────────────────────────────────────────────────────────

internal class PlayerHostTogglePlayPause(private val player: MusicPlayer) : () -> Unit {
    override fun invoke() { player.togglePlayPause() }
}
