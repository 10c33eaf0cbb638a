/*
 * Draws one numbered track row of the album list inside a lazy list item. It picks the track by
 * index and compares it with the shared playback state to decide whether the row is highlighted. A
 * tap on the row plays the album from that index. The trailing more button writes the track into a
 * shared selection state, for whatever code observes that state.
 */
package com.garvinor.app.ui.album

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garvinor.app.data.model.AlbumPageData
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.PlaybackState

/**
 * Holds the inputs shared by every row, and is invoked once per visible index. Items must cover
 * each index the list asks for, since items[index] throws otherwise.
 */
class AlbumTrackItemContent(
    private val items: List<PlayableTrack>,
    private val haptic: HapticFeedback,
    private val viewModel: AlbumViewModel,
    private val playbackState: State<PlaybackState>,
    private val data: AlbumPageData,
    private val selectedTrackMenu: MutableState<PlayableTrack?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The same index picks the track, gives the shown number and is passed to
        // playAlbumTrackAt.
        val track = items[index]
        // When the playing track has no artist, a title match alone marks it as current.
        val isCurrentTrack = playbackState.value.isPlaying &&
            playbackState.value.current?.title.equals(track.title, ignoreCase = true) &&
            (playbackState.value.current?.artist.isNullOrBlank() ||
                playbackState.value.current?.artist.equals(track.artist, ignoreCase = true))
        // The whole row uses 16.dp corners; the number badge inside uses 14.dp.
        val trackShape = RoundedCornerShape(16.dp)
        // The tap lambda is remembered against haptic, view model and index; it captures nothing
        // else, so these keys cover all its inputs.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = remember(haptic, viewModel, index) {
                        {
                            // A text-handle-move tick marks a tap to play, unlike the long-press
                            // buzz of the more button.
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            // Passes the row position rather than the track itself, so the order
                            // of items decides what plays.
                            viewModel.playAlbumTrackAt(index)
                        }
                    },
                ),
            shape = trackShape,
            color = if (isCurrentTrack) {
                // A paused player leaves every row unhighlighted, and so does a null current
                // track, whose null title equals no title. Example: while "Intro" with a blank
                // artist is playing, a row titled "intro" by any artist is highlighted.
                MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f)
            } else {
                MaterialTheme.colorScheme.surfaceContainerLow
            },
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(10.dp),
            ) {
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = MaterialTheme.colorScheme.surfaceContainerHighest,
                ) {
                    // Shows a 1-based number: index 0 shows 1, index 9 shows 10.
                    Text(
                        text = (index + 1).toString(),
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // Weight 1f gives the text column all the width left between badge and button, so
                // long text is cut with an ellipsis instead of pushing the button off the row.
                Column(
                    verticalArrangement = Arrangement.spacedBy(0.25.dp),
                    modifier = Modifier.weight(1f).padding(start = 10.dp),
                ) {
                    Text(
                        text = track.title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyMedium,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black,
                        color = if (isCurrentTrack) {
                            // The title switches to primary for the current track, matching the
                            // tinted row background.
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                    )
                    // The artist line stays 7.sp and dimmed to 82% alpha whether or not the row is
                    // current.
                    Text(
                        text = track.artist,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        fontSize = 7.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.82f),
                    )
                }
                // The more button's own click handler takes the tap, so the row's play action does
                // not also run. It stores this track in selectedTrackMenu.
                Surface(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        selectedTrackMenu.value = track
                    },
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.surface,
                    tonalElevation = 0.dp,
                    shadowElevation = 2.dp,
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)),
                ) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = null,
                        modifier = Modifier.padding(6.dp),
                    )
                }
            }
        }
    }
}
