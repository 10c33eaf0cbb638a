package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.util.ArtistHelper

/**
 * Renders one row of a lazy list of generated tracks; index must be within items, or items[index]
 * throws.
 */
internal class GeneratedTrackItem(
    private val items: List<GeneratedTrack>,
    private val viewModel: FeedViewModel,
    private val state: State<FeedUiState>,
    private val miniTrayTrack: MutableState<TrayTrack?>,
) : LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val track = items[index]
        FeedMediaCard(
            title = track.name,
            artist = ArtistHelper.primaryArtist(track.artist),
            artworkUrl = track.artworkUrl,
            fallbackIcon = Icons.Filled.MusicNote,
            onPlay = remember(viewModel, state, index) { TrackPlayCallback(viewModel, index, state) },
            onInfo = remember(track, viewModel, state, index) {
                // Keyed by track too, since the callback holds the track itself and must not show
                // a stale one.
                TrackInfoCallback(track, viewModel, index, state, miniTrayTrack)
            },
            onMore = remember(viewModel, state, index) { TrackMoreCallback(viewModel, index, state) },
        )
    }
}
