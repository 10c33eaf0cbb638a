/*
 * Renders one lazy-list row, and kind chooses which of two rows it renders. The untyped
 * constructor parameters are cast to different types per kind. With kind 0, tracks holds
 * GeneratedTrack, viewModel holds a PlaybackChromeState, and callbacks, items and scope feed the
 * play action. Otherwise tracks holds SavedPlaylist, viewModel holds a PlaylistUiState, callbacks
 * is a State of PlaybackChromeState, items is a one-argument function, and scope is a
 * PlaylistViewModel. If the arguments do not match the kind, a ClassCastException is thrown during
 * composition.
 */
package app.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.importer.SavedPlaylist
import app.playback2.PlaybackChromeState
import app.playback2.PlaybackController
import app.playlists.PlaylistListRow
import com.garvinor.app.data.generate.GeneratedTrack
import app.tracks.PlaylistTrackRow
import app.ui.actions.ActionLambda
import app.ui.group.groupPosition

// kind 0 renders a track of a playlist, any other kind renders a playlist of the overview list
class PlaylistTrackItemContent(
    private val kind: Int,
    private val tracks: List<*>,
    private val viewModel: State<Any?>,
    private val items: Any,
    private val callbacks: Any,
    private val scope: Any,
    private val playbackState: MutableState<Any?>,
    private val playbackController: PlaybackController,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        if (kind == 0) {
            // The index must be below tracks.size. The caller ties the item count to this list.
            val item = tracks[index] as GeneratedTrack
            // A row counts as active only while playback is running and both title and artist
            // match, ignoring case. For example, a current track "Song"/"Artist" marks a row
            // "song"/"ARTIST" active. Duplicate title and artist pairs are all marked active.
            val isActive = (viewModel.value as PlaybackChromeState).isPlaying &&
                (viewModel.value as PlaybackChromeState).currentTrack?.title.equals(item.title, ignoreCase = true) &&
                (viewModel.value as PlaybackChromeState).currentTrack?.artist.equals(item.artist, ignoreCase = true)

            Box(Modifier) {
                // The row number is one-based, so index 0 is displayed as 1.
                PlaylistTrackRow(
                    index + 1,
                    item,
                    isActive,
                    PlayTrackAction(callbacks as v0.a_2, playbackController, items as List<*>, index, scope as SavedPlaylist),
                    B.m_2(callbacks, item, playbackState, 15),
                )
            }
        } else {
            val playlist = tracks[index] as SavedPlaylist
            val isSelected = (viewModel.value as PlaylistUiState).selectedPlaylistId == playlist.id
            // Only playlist rows get animateItem. Track rows use a plain Modifier and do not
            // animate placement changes.
            Box(with(itemScope) { Modifier.animateItem() }) {
                // The group position uses the playlist count from the UI state, not tracks.size.
                // The two should match for the first and last rows to be placed correctly.
                val position = groupPosition(index, (viewModel.value as PlaylistUiState).playlists.size)
                val isMoving = (viewModel.value as PlaylistUiState).movingPlaylistId == playlist.id
                val chromeState = callbacks as State<*>
                val nowPlaying = (chromeState.value as PlaybackChromeState).currentTrack
                val isPlaying = (chromeState.value as PlaybackChromeState).isPlaying
                val playingSourceId = (chromeState.value as PlaybackChromeState).sourceId
                val openPlaylist = items as Function1<*, *>
                // The click lambda is remembered and rebuilt only when the open function or the
                // playlist changes.
                val onClick = remember(openPlaylist, playlist) { ActionLambda(openPlaylist, 24, playlist) }
                val playlistViewModel = scope as PlaylistViewModel
                // Only playlist is a key here. The playbackState captured on first composition
                // stays in the lambda until the playlist changes.
                val onSelect = remember(playlist) { ActionLambda(playlist, 25, playbackState) }
                // The PlaylistRowAction instances (indices 0 to 4) and the last ActionLambda are
                // created anew on every recomposition, unlike onClick and onSelect.
                PlaylistListRow(
                    playlist,
                    isSelected,
                    position,
                    isMoving,
                    nowPlaying,
                    isPlaying,
                    playingSourceId,
                    onClick,
                    PlaylistRowAction(playlistViewModel, playlist, 0),
                    PlaylistRowAction(playlistViewModel, playlist, 1),
                    onSelect,
                    PlaylistRowAction(playlistViewModel, playlist, 2),
                    B.m_2(playlistViewModel, playlist, openPlaylist, 19),
                    PlaylistRowAction(playlistViewModel, playlist, 3),
                    PlaylistRowAction(playlistViewModel, playlist, 4),
                    ActionLambda(playbackController, 26, playlist),
                )
            }
        }
    }
}
