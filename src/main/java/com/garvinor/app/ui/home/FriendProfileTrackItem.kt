package com.garvinor.app.ui.home

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvinor.app.R
import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.playback.PlayableTrack

/**
 * Item content for an indexed lazy list of tracks: one row per entry of items, numbered from 1.
 */
@Composable
fun FriendProfileTrackItem(
    items: List<HomeTrack>,
    i: Int,
    context: Context,
    viewModel: FriendProfileViewModel,
    tracks: List<HomeTrack>,
    addToPlaylist: (PlayableTrack) -> Unit,
    menuTrackState: MutableState<HomeTrack?>,
) {
    // Throws if i is outside items; the lazy list must be built from the same list.
    val track = items[i]
    // A badge appears only for a positive play count; zero or negative gives no body text.
    val bodyText: String? = if (track.playCount > 0) {
        context.getString(R.string.fr_badge_plays, track.playCount)
    } else {
        null
    }
    // Display position is one-based: index 0 shows as 1.
    val index = i + 1
    // Play gets the full tracks list and this index, so tracks and items should share ordering;
    // a moved item rebuilds its play callback with the new position.
    val onPlay = remember(viewModel, tracks, i) { PlayTrackListAction(viewModel, tracks, i) }
    // Rebuilt when the callback or the track changes, so it never adds a stale track.
    val onAddToPlaylist = remember(addToPlaylist, track) { AddTrackListToPlaylistAction(addToPlaylist, track) }
    // Recreated per track so opening the menu stores this row's track in menuTrackState.
    val menuCallback = remember(track) { ShowTrackListMenuAction(track, menuTrackState) }
    FriendTrackRow(track, bodyText, index, onPlay, onAddToPlaylist, menuCallback)
}
