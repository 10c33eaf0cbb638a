/*
 * Callback that passes its Long argument straight to the player's seekTo().
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayer

internal class SeekToReference(
    private val player: MusicPlayer
) : (Long) -> Unit {
    override fun invoke(value: Long): Unit = player.seekTo(value)
}
