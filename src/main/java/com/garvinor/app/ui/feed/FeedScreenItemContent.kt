/*
 * Renders one track of a feed section as a media card. It picks the track by index and shows its
 * title and primary artist. Tap, long-press and menu actions are built from the view model, track
 * and section.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.ui.common.TrackMiniTrayData
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.garvinor.app.data.feed.FeedSectionData
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.util.ArtistHelper

/**
 * miniTrayTrackState is only handed to the long-click action.
 */
internal class FeedScreenItemContent(
    private val items: List<YouTubeMusicTrack>,
    private val viewModel: FeedViewModel,
    private val section: FeedSectionData<YouTubeMusicTrack>,
    private val miniTrayTrackState: MutableState<TrackMiniTrayData?>
) {
    /**
     * As an operator, an instance can be called like a function with (scope, index).
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or this throws.
        val track = items[i]
        FeedMediaCard(
            title = track.title,
            subtitle = ArtistHelper.primaryArtist(track.artist),
            artworkUrl = track.artworkUrl,
            placeholderIcon = Icons.Filled.MusicNote,
            onClick = remember(viewModel, track, section) { PlaySectionTrack(viewModel, track, section) },
            onLongClick = remember(track, viewModel, section) {
                // remember reuses each action while its keys stay equal, so recompositions pass
                // the card the same callback objects.
                SectionTrackMiniTray(track, viewModel, section, miniTrayTrackState)
            },
            onMenuClick = remember(viewModel, track, section) { PlaySectionTrackAlt(viewModel, track, section) }
        )
    }
}
