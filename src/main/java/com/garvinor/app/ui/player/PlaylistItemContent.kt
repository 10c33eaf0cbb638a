/*
 * Draws the row at one index of a lazy list of saved playlists as a tappable surface, and each tap
 * adds or removes that playlist's id in the shared selection set. The row is flagged as a
 * duplicate when the playlist's id is in the known-duplicates set or when the given track already
 * appears among its local tracks. The duplicate-check flag is only read here and passed on to
 * PlaylistRowContent.
 */
package com.garvinor.app.ui.player

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.playback.PlayableTrack

private class PlaylistItemContent(
    private val items: List<SavedPlaylist>,
    private val selectedPlaylistIds: MutableState<Set<String>>,
    private val knownDuplicatePlaylistIds: MutableState<Set<String>>,
    private val trackKey: String,
    private val track: PlayableTrack,
    private val isCheckingDuplicates: MutableState<Boolean>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val playlist = items[index]
        val isSelected = playlist.id in selectedPlaylistIds.value
        // A local match is either the same key, or the same title and the same artist, both
        // compared ignoring case.
        val isDuplicate = playlist.id in knownDuplicatePlaylistIds.value || playlist.tracks.any {
            it.key == trackKey || (it.name.equals(track.title, ignoreCase = true) && it.artist.equals(track.artist, ignoreCase = true))
        }
        // Remote playlists without a known count show no local size
        val trackCountText = playlist.remoteTrackCount ?: playlist.tracks.size.takeIf { playlist.remotePlaylistId == null }
        // For example, a remote count of 12 gives "12 tracks", a remote playlist with no count
        // gives null and the unavailable label, and a local playlist of 3 tracks gives "3 tracks".
        val trackCountLabel = when {
            trackCountText == null -> "Track count unavailable"
            trackCountText == 1 -> "1 track"
            else -> "$trackCountText tracks"
        }
        val rowColor = animateColorAsState(
            targetValue = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
            animationSpec = tween(durationMillis = 160),
            label = "playlistSelectionColor"
        )
        // Keyed on isSelected so that the cached lambda always toggles in the current direction.
        // Assigning a new set changes the state's value, which triggers recomposition.
        val toggleSelection = remember(isSelected, playlist, selectedPlaylistIds) {
            {
                selectedPlaylistIds.value = if (isSelected) {
                    selectedPlaylistIds.value - playlist.id
                } else {
                    selectedPlaylistIds.value + playlist.id
                }
                Unit
            }
        }
        Surface(onClick = toggleSelection, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = rowColor.value) { PlaylistRowContent(playlist = playlist, isSelected = isSelected, trackCountLabel = trackCountLabel, isDuplicate = isDuplicate, isCheckingDuplicates = isCheckingDuplicates.value) }
    }
}
