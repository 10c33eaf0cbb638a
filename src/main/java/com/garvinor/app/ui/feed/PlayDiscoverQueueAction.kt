/*
 * Builds a callback that converts the discovery tracks to playable tracks and starts the discover
 * queue at a given position.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.State

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.toPlayableTrack

/**
 * The list is read from discoveryTracks when the callback runs, not when it is built, so a later
 * list update is what gets played.
 */
internal fun PlayDiscoverQueueAction(
    musicPlayer: MusicPlayer,
    index: Int,
    discoveryTracks: State<List<GeneratedTrack>>,
): () -> Unit = {
    musicPlayer.playDiscoverQueue(discoveryTracks.value.map { it.toPlayableTrack() }, index)
}
