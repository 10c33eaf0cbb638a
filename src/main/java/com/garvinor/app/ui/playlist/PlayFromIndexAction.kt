/*
 * Starts playback of the displayed tracks from a tapped row. Every track is converted to a
 * playable track and sent to the player as one queue. The queue takes the playlist title and the
 * current shuffle setting.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlaybackChromeState
import com.garvinor.app.playback.toPlayableTrack

internal class PlayFromIndexAction(
    private val haptic: HapticFeedback,
    private val displayTracks: List<GeneratedTrack>,
    private val index: Int,
    private val boxScope: BoxScope,
    private val musicPlayer: MusicPlayer,
    private val playlist: SavedPlaylist,
    private val playbackState: State<PlaybackChromeState>,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // An empty list has no valid start, and coerceIn would throw on the empty range.
        if (displayTracks.isEmpty()) return
        // Clamps the index into range, so index 7 with five tracks becomes 4.
        val startIndex = index.coerceIn(displayTracks.indices)

        // Any failure thrown by the player is swallowed here.
        runCatching {
            musicPlayer.playQueue(
                displayTracks.map { it.toPlayableTrack() },
                startIndex,
                playlist.title,
                playbackState.value.shuffleEnabled,
            )
        }
    }

}
