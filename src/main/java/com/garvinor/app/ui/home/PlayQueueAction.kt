/*
 * Starts playback of the shared queue at the track that belongs to one row.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack

internal class PlayQueueAction(
    private val musicPlayer: MusicPlayer,
    private val playbackQueue: List<PlayableTrack>,
    private val playbackIndexByRow: IntArray,
    private val rowIndex: Int,
) : () -> Unit {
    override fun invoke() {
        // The index array converts a row position into a queue position. For example, if entry 3
        // holds 2, playback starts at playbackQueue[2]. rowIndex must fall inside the array.
        musicPlayer.playQueue(playbackQueue, playbackIndexByRow[rowIndex], "Home")
    }
}
