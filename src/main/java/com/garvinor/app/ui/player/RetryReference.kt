/*
 * Zero-argument callback that forwards each call to the player's retry().
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

internal class RetryReference(
    private val player: MusicPlayer
) : () -> Unit {
    override fun invoke(): Unit = player.retry()
}
