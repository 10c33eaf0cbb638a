/*
 * Shows one generated track as a media card with three actions: a tap plays it, a long press opens
 * its mini tray, and the menu button runs the fallback play action. The play and fallback actions
 * get the list index and the UI state holder rather than the track. The long-press action also
 * gets the track and the shared mini-tray state.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.ui.common.TrackMiniTrayData
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.util.ArtistHelper

internal class GeneratedTrackItem(
    private val items: List<GeneratedTrack>,
    private val viewModel: FeedViewModel,
    private val state: State<FeedUiState>,
    private val miniTrayTrack: MutableState<TrackMiniTrayData?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val track = items[index]
        // Each action is remembered with the index and state holder among its keys. A new index
        // therefore builds new actions, while recomposing at the same index reuses the old ones.
        FeedMediaCard(
            title = track.name,
            subtitle = ArtistHelper.primaryArtist(track.artist),
            artworkUrl = track.artworkUrl,
            placeholderIcon = Icons.Filled.MusicNote,
            onClick = remember(viewModel, state, index) { PlayHeavyRotationAction(viewModel, index, state) },
            onLongClick = remember(track, viewModel, state, index) {
                ShowHeavyRotationTrackMiniTrayAction(track, viewModel, index, state, miniTrayTrack)
            },
            onMenuClick = remember(viewModel, state, index) { PlayHeavyRotationFallbackAction(viewModel, index, state) },
        )
    }
}
