/*
 * Jumps playback to this row. Its position is found in the key list when invoked, not when built,
 * and the current index is used if the key is gone.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.State
import com.garvinor.app.playback.MusicPlayer

private class SeekToQueueItem(
    private val player: MusicPlayer,
    private val stableKey: String,
    private val currentQueueKeys: State<List<String>>,
    private val currentIndex: State<Int>,
) : () -> Unit {
    override fun invoke() {
        val targetIndex = currentQueueKeys.value.indexOf(stableKey).takeIf { it >= 0 }
            ?: currentIndex.value
        player.seekToQueueItem(targetIndex)
    }
}
