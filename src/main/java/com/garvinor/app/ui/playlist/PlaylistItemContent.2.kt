package com.garvinor.app.ui.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.ui.common.groupPositionFor

/**
 * Builds one row of the saved playlist list: an animated box holding the playlist card.
 */
internal class PlaylistItemContent(
    private val items: List<SavedPlaylist>,
    private val stateDelegate: State<PlaylistUiState>,
    private val onOpenPlaylist: (SavedPlaylist) -> Unit,
    private val viewModel: PlaylistViewModel,
    private val musicPlayer: MusicPlayer,
    private val playbackStateDelegate: State<PlaybackUiState>,
    private val selectedPlaylistsDelegate: MutableState<Set<Long>>,
    private val coverEditorPlaylistIdDelegate: MutableState<Long?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val playlist = items[index]
        val newestId = stateDelegate.value.newestId
        // A null newestId marks no row as newest.
        val isNewest = newestId != null && playlist.id == newestId
        with(scope) {
            // animateItem needs the LazyItemScope receiver, which is why the box is built inside
            // with(scope).
            Box(modifier = Modifier.animateItem()) {
                // The group position is computed against the size of the state's playlists, not
                // the size of items.
                val position = groupPositionFor(index, stateDelegate.value.playlists.size)
                val regeneratingId = stateDelegate.value.regeneratingId
                // As with newestId, a null regeneratingId means no row shows regeneration.
                val isRegenerating = regeneratingId != null && regeneratingId == playlist.id
                // Reading these State values during composition makes this row recompose whenever
                // playback state changes.
                val current = playbackStateDelegate.value.current
                val playing = playbackStateDelegate.value.isPlaying
                val sourceLabel = playbackStateDelegate.value.sourceLabel
                PlaylistCard(
                    playlist     = playlist,
                    isNewest     = isNewest,
                    groupPosition = position,
                    isRegenerating = isRegenerating,
                    currentTrack  = current,
                    isPlaying     = playing,
                    sourceLabel   = sourceLabel,
                    onOpen        = remember(playlist, onOpenPlaylist) {
                        openPlaylistAction(playlist, onOpenPlaylist, selectedPlaylistsDelegate)
                    },
                    onEdit        = remember(viewModel, playlist) { playlistEditAction(viewModel, playlist) },
                    onDelete      = remember(viewModel, playlist) { playlistDeleteAction(viewModel, playlist) },
                    onEditCover   = remember(playlist) { coverEditAction(playlist, coverEditorPlaylistIdDelegate) },
                    onShare       = remember(viewModel, playlist) { playlistShareAction(viewModel, playlist) },
                    onPlay        = remember(viewModel, playlist) { playlistPlayAction(viewModel, playlist) },
                    onAddToPlaylist = remember(viewModel, playlist, onOpenPlaylist) {
                        playlistSelectAction(viewModel, playlist, onOpenPlaylist)
                    },
                    onRename      = remember(viewModel, playlist) { playlistRenameAction(viewModel, playlist) },
                    onRegenerate  = remember(viewModel, playlist) { playlistRegenerateAction(viewModel, playlist) },
                    onPlayNext    = remember(musicPlayer, playlist) { playlistQueueAction(musicPlayer, playlist) },
                    isSelected    = playlist.id in selectedPlaylistsDelegate.value,
                    onToggleSelected = remember(playlist) { playlistToggleAction(playlist, selectedPlaylistsDelegate) },
                )
            }
        }
    }
}
