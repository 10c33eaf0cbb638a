/*
 * Draws one top-song row of a lazy list by putting the track at the given index in a rounded
 * Surface. The Surface background marks the track that is currently playing. Tapping the row runs
 * an ArtistTrackClickAction. ArtistTrackMenuContent fills the row and receives the shared
 * selectedTrackMenu state.
 */
package com.garvinor.app.ui.artist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp

import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.PlaybackState
import com.garvinor.app.ui.common.adaptiveContentWidth

class ArtistTrackItemContent(private val items: List<PlayableTrack>, private val haptic: HapticFeedback, private val data: ArtistPageData, private val viewModel: ArtistViewModel, private val playbackState: State<PlaybackState>, private val selectedTrackMenu: MutableState<PlayableTrack?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val track = items[index]
        // A row counts as current only while playback is playing and both title and artist match,
        // ignoring case. For example, a paused track is not highlighted, and neither is a track
        // whose title matches but whose artist does not.
        val isCurrent = playbackState.value.isPlaying &&
            playbackState.value.current?.title.equals(track.title, ignoreCase = true) &&
            playbackState.value.current?.artist.equals(track.artist, ignoreCase = true)
        val rowShape = RoundedCornerShape(16.dp)
        // The current row uses primaryContainer at 45% opacity, and every other row uses
        // surfaceContainerLow.
        val rowBg = if (isCurrent) {
            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f)
        } else {
            MaterialTheme.colorScheme.surfaceContainerLow
        }
        // The click action is rebuilt only when haptic, data, track, index or viewModel changes,
        // so an unchanged row keeps the same instance.
        val onClick = remember(haptic, data, track, index, viewModel) {
            ArtistTrackClickAction(haptic, data, track, index, viewModel)
        }
        // This is not remembered, so each recomposition builds a new instance with the latest
        // isCurrent.
        val content = ArtistTrackMenuContent(haptic, track, isCurrent, data, selectedTrackMenu)
        // clickable comes after padding, so the 20 dp side padding is not part of the tap area.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .adaptiveContentWidth(860.dp)
                .padding(horizontal = 20.dp)
                .clickable(onClick = onClick),
            shape = rowShape,
            color = rowBg,
        ) { content() }
    }
}
