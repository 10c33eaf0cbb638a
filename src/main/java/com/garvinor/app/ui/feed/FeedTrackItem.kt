/*
 * Renders the generated track at a given index as a DISCOVER-badged media card showing its name,
 * primary artist and artwork. The card click and the menu click each build an action from the
 * player, the index and the shared discovery-track state.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.toPlayableTrack
import com.garvinor.app.util.ArtistHelper

internal class FeedTrackItem(
    private val items: List<GeneratedTrack>,
    private val discoveryTracks: State<List<GeneratedTrack>>,
    private val musicPlayer: MusicPlayer,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val track = items[index]
        track.toPlayableTrack()
        FeedMediaCard(
            title = track.name,
            subtitle = ArtistHelper.primaryArtist(track.artist),
            artworkUrl = track.artworkUrl,
            placeholderIcon = Icons.Filled.Explore,
            onClick = remember(discoveryTracks, musicPlayer, index) {
                // Keyed on the index rather than the track, so the same action is kept while
                // index, player and state holder stay unchanged, even if the track at that index
                // changes.
                PlayDiscoverQueue(
                    musicPlayer = musicPlayer,
                    index = index,
                    discoveryTracks = discoveryTracks,
                )
            },
            onMenuClick = remember(discoveryTracks, musicPlayer, index) {
                // The menu click uses a separate action type built from the same three inputs and
                // remember keys.
                PlayDiscoverQueueAction(
                    musicPlayer = musicPlayer,
                    index = index,
                    discoveryTracks = discoveryTracks,
                )
            },
            badgeText = "DISCOVER",
        )
    }
}
