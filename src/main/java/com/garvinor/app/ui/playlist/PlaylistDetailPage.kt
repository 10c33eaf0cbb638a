package com.garvinor.app.ui.playlist

// The compose compiler names this file's capture-free lambdas ComposableSingletons$<file>Kt; the
// name ComposableSingletons$PlaylistDetailScreenKt is taken by ComposableSingletons.kt, whose
// lambdas the screen uses.

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.garvinor.app.R
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlaybackState
import com.garvinor.app.playback.toPlayableTrack
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.PlaylistCover
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer
import com.garvinor.app.ui.player.PlayingWaveBars
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A saved playlist (route `Screen.PlaylistDetail`): its tracks, search, sort, drag to reorder,
 * remove, play and shuffle, and the playlist's menu (pin, download, sync to YouTube Music, cover,
 * rename, export, delete). [onNavigateToChild] opens another playlist, such as a new mix.
 */
@Composable
fun PlaylistDetailScreen(
    playlistId: Long,
    onBack: () -> Unit,
    onNavigateToChild: (Long) -> Unit = {},
    viewModel: PlaylistViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val syncedIds by viewModel.syncedPlaylistIds.collectAsStateWithLifecycle()
    val musicPlayer = LocalMusicPlayer.current
    val playbackState = musicPlayer.chromeState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val listState = rememberLazyListState()
    val dragScope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }

    LaunchedEffect(playlistId) { viewModel.loadDetail(playlistId) }
    LaunchedEffect(uiState.message) {
        val message = uiState.message ?: return@LaunchedEffect
        snackbar.showSnackbar(message)
        viewModel.clearMessage()
    }

    val playlist = uiState.detailPlaylist?.takeIf { it.id == playlistId }
    val saved = remember(playlistId) { PlaylistSortMemory.load(context, playlistId) }
    var sort by remember(playlistId) { mutableStateOf(saved.first) }
    var ascending by remember(playlistId) { mutableStateOf(saved.second) }
    var query by remember { mutableStateOf("") }
    val menuTarget = remember { mutableStateOf<GeneratedTrack?>(null) }
    val coverEditorPlaylistId = remember { mutableStateOf<Long?>(null) }
    val draggingIndex = remember { mutableIntStateOf(-1) }
    val dragOffsetY = remember { mutableFloatStateOf(0f) }
    val edgeScrollJob = remember { mutableStateOf<Job?>(null) }

    val tracks = playlist?.tracks.orEmpty()
    val displayTracks = remember(tracks, sort, ascending, query) { displayTracksOf(tracks, sort, ascending, query) }
    val displayKeys = remember(displayTracks) { displayKeysOf(displayTracks) }
    // Only a local playlist in its own order, unfiltered, can be dragged.
    val reorderEnabled = playlistId >= 0 && sort == PlaylistTrackSort.CUSTOM && query.isBlank()
    val currentIndex = displayTracks.indexOfFirst {
        playbackState.value.current?.title.equals(it.name, ignoreCase = true) &&
            playbackState.value.current?.artist.equals(it.artist, ignoreCase = true)
    }

    Box(Modifier.fillMaxSize()) {
        Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
            var menuOpen by remember { mutableStateOf(false) }
            ExpressiveHeader(
                title = playlist?.title.orEmpty(),
                subtitle = playlist?.let { pluralSongs(it) },
                onBack = onBack,
                actions = {
                    Box {
                        HeaderActionIcon(Icons.Filled.MoreVert, stringResource(R.string.pl_options_cd)) { menuOpen = true }
                        if (playlist != null) {
                            PlaylistDetailMenu(
                                expanded = menuOpen,
                                onDismiss = { menuOpen = false },
                                playlist = playlist,
                                isSynced = playlist.id >= 0 && (syncedIds == null || playlist.id in syncedIds.orEmpty()),
                                viewModel = viewModel,
                                coverEditorPlaylistId = coverEditorPlaylistId,
                            )
                        }
                    }
                },
            )
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp + LocalMiniPlayerScrollClearance.current),
            ) {
                // Exactly one item precedes the tracks: the drag handle maps lazy index i to track i - 1.
                item(key = "header") {
                    PlaylistDetailControls(
                        playlist = playlist,
                        query = query,
                        onQueryChange = { query = it },
                        sort = sort,
                        ascending = ascending,
                        onSortChange = { newSort, newAscending ->
                            sort = newSort
                            ascending = newAscending
                            PlaylistSortMemory.save(context, playlistId, newSort, newAscending)
                        },
                        onPlay = { playlist?.let { PlayPlaylistQueueAction(musicPlayer, it.copy(tracks = displayTracks)).invoke() } },
                        onShuffle = { playlist?.let { shufflePlaylist(musicPlayer, it, displayTracks) } },
                        onLocate = if (currentIndex >= 0) {
                            { dragScope.launch { listState.animateScrollToItem(currentIndex + 1) } }
                        } else {
                            null
                        },
                    )
                }
                if (playlist != null) {
                    val content = PlaylistItemContent(
                        displayTracks, reorderEnabled, displayKeys, dragOffsetY, playbackState, draggingIndex, haptic,
                        displayTracks, musicPlayer, playlist, menuTarget, edgeScrollJob, listState, viewModel, playlistId, dragScope,
                    )
                    items(
                        count = displayTracks.size,
                        key = PlaylistItemKey({ index, _ -> displayKeys[index] as String }, displayTracks),
                        contentType = PlaylistItemContentType(displayTracks),
                    ) { index -> content(this, index) }
                    if (reorderEnabled && displayTracks.size > 1) {
                        item(key = "reorder_hint", content = ComposableSingletons.PlaylistDetailScreenKt.`lambda$_315129898`)
                    }
                }
            }
        }
        AnimatedVisibility(
            visible = uiState.regeneratingId == playlistId || uiState.isGenerating,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp + LocalMiniPlayerScrollClearance.current),
            content = ComposableSingletons.PlaylistDetailScreenKt.`lambda$281766738`,
        )
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
    }

    menuTarget.value?.let { track ->
        TrackOptionsDialog(
            track = track,
            canRemove = playlist != null,
            onDismiss = { menuTarget.value = null },
            onPlay = {
                val index = displayTracks.indexOf(track)
                if (index >= 0) musicPlayer.playQueue(displayTracks.map { it.toPlayableTrack() }, index, playlist?.title ?: "")
            },
            onRemove = {
                // The stored index of the track, whatever order the list is shown in.
                val index = tracks.indexOf(track)
                if (index >= 0) viewModel.removeTrack(playlistId, index)
            },
        )
    }
    PlaylistDialogs(uiState, viewModel, coverEditorPlaylistId, onDeleted = { id -> if (id == playlistId) onBack() })
}

/** The tracks in the chosen order, filtered by [query] on title, artist and album. */
internal fun displayTracksOf(
    tracks: List<GeneratedTrack>,
    sort: PlaylistTrackSort,
    ascending: Boolean,
    query: String,
): List<GeneratedTrack> {
    val q = query.trim()
    val filtered = if (q.isEmpty()) tracks else tracks.filter {
        it.name.contains(q, ignoreCase = true) || it.artist.contains(q, ignoreCase = true) ||
            it.album.orEmpty().contains(q, ignoreCase = true)
    }
    val sorted = when (sort) {
        // Tracks are stored in the order they were added (or arranged).
        PlaylistTrackSort.CUSTOM, PlaylistTrackSort.DATE_ADDED, PlaylistTrackSort.PLAY_TIME -> filtered
        PlaylistTrackSort.NAME -> filtered.sortedBy { it.name.lowercase(Locale.ROOT) }
        PlaylistTrackSort.ARTIST -> filtered.sortedBy { it.artist.lowercase(Locale.ROOT) }
    }
    return if (ascending) sorted else sorted.asReversed()
}

/** One unique key per row: the track's url (or name and artist), numbered on repeats. */
private fun displayKeysOf(tracks: List<GeneratedTrack>): List<String> {
    val seen = HashMap<String, Int>()
    return tracks.map { track ->
        val base = track.url.ifBlank { "${track.name}_${track.artist}" }
        val n = seen.merge(base, 1, Int::plus) ?: 1
        if (n == 1) base else "${base}#$n"
    }
}

/** Plays the shown tracks shuffled, from a random one. */
private fun shufflePlaylist(musicPlayer: MusicPlayer, playlist: SavedPlaylist, tracks: List<GeneratedTrack>) {
    if (tracks.isEmpty()) return
    musicPlayer.playQueue(tracks.map { it.toPlayableTrack() }, tracks.indices.random(), playlist.title, startShuffled = true)
}

@Composable
private fun pluralSongs(playlist: SavedPlaylist): String {
    val count = playlist.remoteTrackCount ?: playlist.tracks.size
    return if (playlist.subtitle.isBlank()) stringResource(R.string.pl_song_count, count)
    else stringResource(R.string.pl_song_count, count) + " • " + playlist.subtitle
}

@Composable
private fun PlaylistDetailControls(
    playlist: SavedPlaylist?,
    query: String,
    onQueryChange: (String) -> Unit,
    sort: PlaylistTrackSort,
    ascending: Boolean,
    onSortChange: (PlaylistTrackSort, Boolean) -> Unit,
    onPlay: () -> Unit,
    onShuffle: () -> Unit,
    onLocate: (() -> Unit)?,
) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            if (playlist != null) PlaylistCover(playlist, Modifier.size(72.dp), cornerRadius = 18.dp)
            Button(onClick = onPlay, enabled = playlist?.tracks?.isNotEmpty() == true) {
                Icon(Icons.Filled.PlayArrow, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text(stringResource(R.string.pl_play))
            }
            FilledTonalIconButton(onClick = onShuffle, enabled = playlist?.tracks?.isNotEmpty() == true,
                content = ComposableSingletons.PlaylistDetailScreenKt.`lambda$_79636187`)
            if (onLocate != null) {
                FilledTonalIconButton(onClick = onLocate, content = ComposableSingletons.PlaylistDetailScreenKt.`lambda$1962303886`)
            }
            Spacer(Modifier.weight(1f))
            var sortOpen by remember { mutableStateOf(false) }
            Box {
                IconButton(onClick = { sortOpen = true }) { Icon(Icons.Filled.Sort, contentDescription = stringResource(R.string.pl_sort_cd)) }
                DropdownMenu(expanded = sortOpen, onDismissRequest = { sortOpen = false }) {
                    PlaylistTrackSort.entries.filter { it != PlaylistTrackSort.PLAY_TIME }.forEach { entry ->
                        DropdownMenuItem(
                            text = {
                                val arrow = if (entry == sort) (if (ascending) " ↑" else " ↓") else ""
                                Text(stringResource(entry.labelRes) + arrow)
                            },
                            onClick = {
                                sortOpen = false
                                // Choosing the active entry again flips its direction.
                                onSortChange(entry, if (entry == sort) !ascending else true)
                            },
                        )
                    }
                }
            }
        }
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = ComposableSingletons.PlaylistDetailScreenKt.`lambda$322480142`,
            leadingIcon = ComposableSingletons.PlaylistDetailScreenKt.`lambda$1703363791`,
            trailingIcon = if (query.isNotEmpty()) {
                { IconButton(onClick = { onQueryChange("") }, content = ComposableSingletons.PlaylistDetailScreenKt.`lambda$1795202953`) }
            } else {
                null
            },
            singleLine = true,
        )
    }
}

@Composable
private fun PlaylistDetailMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    playlist: SavedPlaylist,
    isSynced: Boolean,
    viewModel: PlaylistViewModel,
    coverEditorPlaylistId: MutableState<Long?>,
) {
    val singletons = ComposableSingletons.PlaylistDetailScreenKt
    val downloads by viewModel.activeDownloads.collectAsStateWithLifecycle()
    val downloading = playlist.tracks.any { t ->
        downloads[TrackDownloadManager.downloadKey(t.name, t.artist)]?.let { !it.isFinished && it.error == null } == true
    }
    fun closing(action: () -> Unit): () -> Unit = { onDismiss(); action() }
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        DropdownMenuItem(
            text = { Text(stringResource(if (playlist.isPinned) R.string.pl_unpin else R.string.pl_pin)) },
            leadingIcon = singletons.`lambda$_712021742`,
            onClick = closing(TogglePinnedAction(viewModel, playlist)),
        )
        DropdownMenuItem(text = singletons.`lambda$_1616105494`, leadingIcon = singletons.`lambda$1579110253`,
            onClick = closing(DownloadPlaylistAction(viewModel, playlist)))
        if (downloading) {
            DropdownMenuItem(text = singletons.`lambda$148119073`, leadingIcon = singletons.`lambda$_151164700`,
                onClick = closing { viewModel.cancelDownloads(playlist.id) })
        }
        if (playlist.id < 0) {
            DropdownMenuItem(text = singletons.`lambda$_2069402462`, leadingIcon = singletons.`lambda$1926281061`,
                onClick = closing(MakeLocalAction(viewModel, playlist)))
        } else {
            DropdownMenuItem(
                text = { Text(stringResource(if (isSynced) R.string.pl_sync_stop else R.string.pl_sync_start)) },
                leadingIcon = singletons.`lambda$1037603337`,
                onClick = closing { viewModel.toggleSync(playlist.id) },
            )
            DropdownMenuItem(text = singletons.`lambda$_1213103637`, leadingIcon = singletons.`lambda$1982112110`,
                onClick = closing(SetCoverEditorPlaylistAction(playlist, coverEditorPlaylistId)))
            DropdownMenuItem(text = singletons.`lambda$_802058307`, leadingIcon = singletons.`lambda$1694139072`,
                onClick = closing(RequestRenameAction(viewModel, playlist)))
        }
        DropdownMenuItem(text = singletons.`lambda$2129484486`, leadingIcon = singletons.`lambda$1389210953`,
            onClick = closing(OpenExportSheetAction(viewModel, playlist)))
        DropdownMenuItem(text = singletons.`lambda$2085489060`, leadingIcon = singletons.`lambda$1786205287`,
            onClick = closing(RequestDeleteAction(viewModel, playlist)))
    }
}

/** One track row: position or playing bars, artwork, title and artist, drag handle and menu. */
@Composable
internal fun NativeTrackRow(
    number: Int,
    track: GeneratedTrack,
    isCurrent: Boolean,
    onClick: () -> Unit,
    onMoreClick: () -> Unit,
    dragHandle: (@Composable () -> Unit)?,
) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        shape = RoundedCornerShape(16.dp),
        color = if (isCurrent) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        Row(
            modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.width(28.dp), contentAlignment = Alignment.Center) {
                if (isCurrent) {
                    PlayingWaveBars(modifier = Modifier.size(16.dp))
                } else {
                    Text(number.toString(), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            AsyncImage(
                model = track.artworkUrl,
                contentDescription = null,
                modifier = Modifier.size(44.dp).clip(RoundedCornerShape(10.dp)),
            )
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(track.name, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium,
                    color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
                Text(track.artist, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            IconButton(onClick = onMoreClick, content = ComposableSingletons.PlaylistDetailScreenKt.`lambda$1672757693`)
            dragHandle?.invoke()
        }
    }
}

// Readers and writers of the drag state, as the row and its handle use them.
internal fun playbackStateOf(state: State<PlaybackState>): PlaybackState = state.value
internal fun draggingIndexOf(state: MutableIntState): Int = state.intValue
internal fun readDraggingIndex(state: MutableIntState): Int = state.intValue
internal fun writeDraggingIndex(state: MutableIntState, value: Int) { state.intValue = value }
internal fun readDragOffsetY(state: MutableFloatState): Float = state.floatValue
internal fun writeDragOffsetY(state: MutableFloatState, value: Float) { state.floatValue = value }
internal fun readEdgeScrollJob(state: MutableState<Job?>): Job? = state.value
internal fun writeEdgeScrollJob(state: MutableState<Job?>, job: Job?) { state.value = job }

/** Stops the edge auto-scroll, if one runs. */
internal fun cancelEdgeScroll(state: MutableState<Job?>) {
    state.value?.cancel()
    state.value = null
}

internal fun dragStartHandler(index: Int, haptic: HapticFeedback, draggingIndex: MutableIntState, dragOffsetY: MutableFloatState): (Offset) -> Unit =
    DragStartAction(index, haptic, draggingIndex, dragOffsetY)

internal fun dragEndHandler(edgeScrollJob: MutableState<Job?>, draggingIndex: MutableIntState, dragOffsetY: MutableFloatState): () -> Unit =
    DragEndAction(edgeScrollJob, draggingIndex, dragOffsetY)

internal fun dragCancelHandler(edgeScrollJob: MutableState<Job?>, draggingIndex: MutableIntState, dragOffsetY: MutableFloatState): () -> Unit =
    DragCancelAction(edgeScrollJob, draggingIndex, dragOffsetY)
