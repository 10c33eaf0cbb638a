/*
 * Renders one item of a lazy list: the column of tracks stored at index i of items, with each
 * track drawn as a rounded, clickable surface. The column's width is a fraction of the list's
 * width. A tap reports the track's flat position through onTrackClick, and a long press passes the
 * track and that position to QuickPicksLongClickAction. QuickPicksMenuContent draws each row,
 * receiving the menu callback and both playing flags. A track whose non-blank videoId equals
 * currentPlayingVideoId gets a tinted background.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.music.YouTubeMusicTrack

class QuickPicksRowsItem(
    private val items: List<List<YouTubeMusicTrack>>,
    private val widthFraction: Float,
    private val currentPlayingVideoId: String?,
    private val haptics: HapticFeedback,
    private val onLongClick: (YouTubeMusicTrack, Int) -> Unit,
    private val onTrackClick: (Int) -> Unit,
    private val onMenuClick: (YouTubeMusicTrack) -> Unit,
    private val isPlaying: Boolean,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        val rows = items[i]
        // fillParentMaxWidth exists only inside LazyItemScope, hence with(scope); a widthFraction
        // of 0.9 makes the column 90% of the list's width.
        Column(
            modifier = with(scope) { Modifier.fillParentMaxWidth(widthFraction) },
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // For example, i = 2 and innerIndex = 1 give globalIndex 7, the value handed to both
            // click actions.
            rows.forEachIndexed { innerIndex, track ->
                // Position of the track in the flattened list, three tracks per column
                val globalIndex = i * 3 + innerIndex
                // The blank check keeps a track with an empty videoId from matching a blank
                // current id; a null current id matches no track.
                val playing = track.videoId.isNotBlank() && track.videoId == currentPlayingVideoId
                val shape = RoundedCornerShape(18.dp)
                val containerColor =
                    if (playing) {
                        MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f)
                    } else {
                        MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = 0.65f)
                    }
                // remember keeps the same action object across recompositions until one of its
                // keys changes, so combinedClickable keeps receiving the same handlers.
                val longClickAction =
                    remember(haptics, onLongClick, track, globalIndex) {
                        QuickPicksLongClickAction(haptics, onLongClick, track, globalIndex)
                    }
                val onClick =
                    remember(onTrackClick, globalIndex) {
                        QuickPicksTrackClickAction(onTrackClick, globalIndex)
                    }
                Surface(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .combinedClickable(
                                onClick = onClick,
                                onLongClick = longClickAction,
                            ),
                    shape = shape,
                    color = containerColor,
                ) {
                    QuickPicksMenuContent(onMenuClick, track, playing, isPlaying)
                }
            }
        }
    }
}
