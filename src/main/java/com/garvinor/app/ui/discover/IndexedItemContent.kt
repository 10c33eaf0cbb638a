/*
 * Renders one discover row as a DiscoverCard from the track at the given index, reading the
 * caller's shared playback state and menu state.
 */
package com.garvinor.app.ui.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.ui.common.GroupPosition

class IndexedItemContent(
    private val items: List<GeneratedTrack>,
    private val playFromDiscover: (GeneratedTrack) -> Unit,
    private val playbackState: State<com.garvinor.app.playback.PlaybackState>,
    private val menuTrack: MutableState<GeneratedTrack?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val track = items[index]
        // Only index 0 gets TOP; every later row, including the last, gets MIDDLE.
        val groupPosition = if (index == 0) GroupPosition.TOP else GroupPosition.MIDDLE
        // Active only while playing and when both title and artist match this track, ignoring
        // case.
        val isActive = playbackState.value.isPlaying &&
            playbackState.value.current?.title.equals(track.name, ignoreCase = true) &&
            playbackState.value.current?.artist.equals(track.artist, ignoreCase = true)

        // The click and more lambdas are remembered per track, and opening the menu only stores
        // the track in menuTrack.
        DiscoverCard(
            track = track,
            groupPosition = groupPosition,
            isActive = isActive,
            onClick = remember(playFromDiscover, track) { { playFromDiscover(track) } },
            onMore = remember(track) { { menuTrack.value = track } },
            modifier = Modifier,
        )
    }
}
