/*
 * Renders single rows for two lazy lists: a track row in a playlist's detail list and a card in
 * the saved-playlists list. Each class receives the list data and shared Compose states in its
 * constructor, and it is invoked once per row with a LazyItemScope and an index. From shared state
 * it works out the row's flags, such as current track, dragging, newest, regenerating and
 * selected. It wraps the row in an animated Box and passes remembered action objects as the row's
 * callbacks. The track row also reads draggingIndex and dragOffsetY, which it hands to the drag
 * handle alongside the list and view model.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.zIndex

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlaybackState
import com.garvinor.app.ui.common.groupPositionFor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Holds everything one track row needs, including the mutable drag state that all rows and their
 * drag handles share.
 */
class PlaylistItemContent(
    private val items: List<Any?>,
    private val reorderEnabled: Boolean,
    private val displayKeys: List<Any?>,
    private val dragOffsetY: MutableFloatState,
    private val playbackState: State<PlaybackState>,
    private val draggingIndex: MutableIntState,
    private val haptic: HapticFeedback,
    private val displayTracks: List<GeneratedTrack>,
    private val musicPlayer: MusicPlayer,
    private val playlist: SavedPlaylist,
    private val menuTarget: MutableState<GeneratedTrack?>,
    private val edgeScrollJob: MutableState<Job?>,
    private val listState: LazyListState,
    private val viewModel: PlaylistViewModel,
    private val playlistId: Long,
    private val dragScope: CoroutineScope,
) {
    /**
     * The item at index must be a GeneratedTrack, because the cast fails on any other value.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val track = items[index] as GeneratedTrack
            // True only while playback is running and both title and artist match
            // case-insensitively, so "SONG" matches a track named "Song". A null current track
            // never matches a track with a non-null name.
            val isCurrent = playbackStateOf(playbackState).isPlaying &&
                playbackStateOf(playbackState).current?.title.equals(track.name, ignoreCase = true) &&
                playbackStateOf(playbackState).current?.artist.equals(track.artist, ignoreCase = true)
            // Only one row at a time can match draggingIndex, and none can when reordering is off.
            val isDragging = reorderEnabled && index == draggingIndexOf(draggingIndex)
            // Falls back to a position-based key when no display key exists for this row
            val stableKey = (displayKeys.getOrNull(index) as String?)
                ?: ("pos_" + track.url.ifBlank { "${track.name}_${track.artist}" } + "_$index")

            // The layer block is rebuilt only when isDragging or dragOffsetY changes.
            val layerBlock = remember(isDragging, dragOffsetY) { DragGraphicsLayerBlock(isDragging, dragOffsetY) }
            // Raising zIndex to 1 for the dragged row makes it draw above its neighbours while it
            // moves over them.
            val itemModifier = Modifier
                .animateItem()
                .zIndex(if (isDragging) 1f else 0f)
                .graphicsLayer(layerBlock)

            // Box layout node wrapping the track row
            Box(modifier = itemModifier) {
                // The click handler is rebuilt when any captured value changes.
                val onClick = remember(haptic, displayTracks, index, musicPlayer, playlist, playbackState) {
                    // Here this is the enclosing BoxScope, and the action starts playback from
                    // this row's index in displayTracks.
                    PlayFromIndexAction(haptic, displayTracks, index, this, musicPlayer, playlist, playbackState)
                }
                // menuTarget is not a key, so the action stays tied to whichever menu state was
                // captured first.
                val onMoreClick = remember(haptic, track) { OpenTrackMenuAction(haptic, track, menuTarget) }

                // The handle exists only when reordering is on.
                val dragHandle: (@Composable () -> Unit)? = if (reorderEnabled) {
                    {
                        // stableKey identifies the row to the handle. With a blank url, name A,
                        // artist B and index 3, the fallback key is pos_A_B_3.
                        PlaylistDetailDragHandle(
                            isDragging, stableKey, draggingIndex, index, dragOffsetY, haptic,
                            edgeScrollJob, displayTracks, listState, viewModel, playlistId, dragScope,
                        )
                    }
                } else {
                    // A null handle tells NativeTrackRow to draw no drag affordance.
                    null
                }
                // The shown number is 1-based, so index 0 is displayed as 1.
                NativeTrackRow(index + 1, track, isCurrent, onClick, onMoreClick, dragHandle)
            }
        }
    }
}

/**
 * Builds one row of the saved playlist list: an animated box holding the playlist card.
 */
internal class SavedPlaylistItemContent(
    private val items: List<SavedPlaylist>,
    private val stateDelegate: State<PlaylistUiState>,
    private val onOpenPlaylist: (Long) -> Unit,
    private val viewModel: PlaylistViewModel,
    private val musicPlayer: MusicPlayer,
    private val playbackStateDelegate: State<PlaybackState>,
    private val selectedPlaylistsDelegate: MutableState<Set<Long>>,
    private val coverEditorPlaylistIdDelegate: MutableState<Long?>,
) {
    /**
     * Reads the UI state and playback state on every call, so changes to either recompose the
     * card.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val playlist = items[index]
        val newestId = stateDelegate.value.newestId
        // A null newestId marks no card as newest.
        val isNewest = newestId != null && playlist.id == newestId
        with(scope) {
            Box(modifier = Modifier.animateItem()) {
                // The group position is computed against the size of items, the group the row
                // is drawn in.
                val position = groupPositionFor(index, items.size)
                val regeneratingId = stateDelegate.value.regeneratingId
                // A card shows as regenerating only when its id equals the non-null
                // regeneratingId.
                val isRegenerating = regeneratingId != null && regeneratingId == playlist.id
                val current = playbackStateDelegate.value.current
                val playing = playbackStateDelegate.value.isPlaying
                val sourceLabel = playbackStateDelegate.value.sourceLabel
                // Every callback is remembered with the playlist as a key, so a changed playlist
                // object rebuilds its actions. isSelected is checked against the shared selection
                // set.
                PlaylistCard(
                    playlist     = playlist,
                    isNewest     = isNewest,
                    groupPosition = position,
                    isRegenerating = isRegenerating,
                    currentTrack  = current,
                    isPlaying     = playing,
                    sourceLabel   = sourceLabel,
                    onOpen        = remember(playlist, onOpenPlaylist) {
                        // Gets the selection state so the action can choose between selecting the
                        // playlist and opening it.
                        SelectOrOpenPlaylistAction(playlist, onOpenPlaylist, selectedPlaylistsDelegate)
                    },
                    onTogglePin   = remember(viewModel, playlist) { TogglePinnedAction(viewModel, playlist) },
                    onDelete      = remember(viewModel, playlist) { RequestDeleteAction(viewModel, playlist) },
                    onEditCover   = remember(playlist) { SetCoverEditorPlaylistAction(playlist, coverEditorPlaylistIdDelegate) },
                    onShare       = remember(viewModel, playlist) { OpenExportSheetAction(viewModel, playlist) },
                    onDownload    = remember(viewModel, playlist) { DownloadPlaylistAction(viewModel, playlist) },
                    onRegenerate  = remember(viewModel, playlist, onOpenPlaylist) {
                        // Receives onOpenPlaylist as well as the view model, so regenerating can
                        // lead on to opening a playlist.
                        RegeneratePlaylistAction(viewModel, playlist, onOpenPlaylist)
                    },
                    onRename      = remember(viewModel, playlist) { RequestRenameAction(viewModel, playlist) },
                    onMakeLocal   = remember(viewModel, playlist) { MakeLocalAction(viewModel, playlist) },
                    onPlay        = remember(musicPlayer, playlist) { PlayPlaylistQueueAction(musicPlayer, playlist) },
                    isSelected    = playlist.id in selectedPlaylistsDelegate.value,
                    onToggleSelected = remember(playlist) { ToggleSelectedPlaylistAction(playlist, selectedPlaylistsDelegate) },
                )
            }
        }
    }
}
