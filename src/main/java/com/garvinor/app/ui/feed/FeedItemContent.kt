/*
 * Renders one feed row from a list index. The invoke operator casts the item at that index to a
 * track and draws it through the FeedItem extension on the lazy item scope. FeedItem fills a media
 * card with the track's title, primary artist and artwork, plus three remembered callbacks. The
 * mini tray state belongs to the caller and is shared with those callbacks, so opening the tray
 * writes into it.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.ui.common.TrackMiniTrayData
import com.garvinor.app.util.ArtistHelper

class FeedItemContent(
    private val items: List<Any>,
    private val viewModel: FeedViewModel,
    private val miniTrayTrack: MutableState<TrackMiniTrayData?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a YouTubeMusicTrack, or this cast throws ClassCastException.
        val track = items[index] as YouTubeMusicTrack
        scope.FeedItem(track, viewModel, miniTrayTrack)
    }
}

@Composable
private fun LazyItemScope.FeedItem(
    track: YouTubeMusicTrack,
    viewModel: FeedViewModel,
    miniTrayTrack: MutableState<TrackMiniTrayData?>,
) {
    FeedMediaCard(
        track.title,
        ArtistHelper.primaryArtist(track.artist),
        track.artworkUrl,
        Icons.Filled.Whatshot,
        remember(viewModel, track) {
            PlayFreshFind(viewModel, track)
        },
        remember(track, viewModel) {
            FreshFindMiniTray(track, viewModel, miniTrayTrack)
        },
        remember(viewModel, track) {
            PlayFreshFindAlt(viewModel, track)
        },
        "NEW",
    )
}
