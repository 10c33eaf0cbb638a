/*
 * Converts each emitted list of generated tracks to playable tracks and adds the missing ones to
 * the player's discover queue, but only while that queue is active.
 */
package com.garvinor.app.playback

import com.garvinor.app.data.generate.GeneratedTrack
import kotlinx.coroutines.flow.FlowCollector

private class DiscoverTracksCollector(
    private val player: MusicPlayer
) : FlowCollector<List<GeneratedTrack>> {
    override suspend fun emit(value: List<GeneratedTrack>) {
        if (!player.discoverQueueActive) return
        player.appendMissingDiscoverTracks(value.map(GeneratedTrack::toPlayableTrack))
    }
}
