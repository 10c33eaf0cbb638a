/*
 * Reloads lyrics only when the track or streaming flag actually changes, comparing a composite key
 * stored on the view model so that repeated emissions for the same track do nothing.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.flow.FlowCollector

internal class LyricsTrackCollector(
    private val viewModel: PlayerViewModel,
) : FlowCollector<Pair<PlayableTrack?, Boolean>> {
    override suspend fun emit(value: Pair<PlayableTrack?, Boolean>) {
        val trackChanged = value.first
        val streaming = value.second
        // For example, a null videoId, artist A, title T and streaming true give "|A|T|true"; a
        // null track gives a null key.
        val newKey = trackChanged?.let {
            "${it.videoId ?: ""}|${it.artist}|${it.title}|$streaming"
        }
        if (newKey != viewModel.currentTrackLyricsKey) {
            viewModel.currentTrackLyricsKey = newKey
            viewModel.spotLyricsOverride = null to emptySet()
            if (trackChanged != null) {
                viewModel.loadLyrics(trackChanged, false)
            } else {
                // With no track, any running lyrics load is cancelled and the state is reset to
                // Idle.
                viewModel.lyricsJob?.cancel()
                viewModel._lyricsState.value = LyricsUiState.Idle
            }
        }
    }
}
