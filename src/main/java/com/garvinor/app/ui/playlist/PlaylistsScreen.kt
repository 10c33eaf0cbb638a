package com.garvinor.app.ui.playlist

import android.content.Intent
import android.net.Uri
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.localmusic.LocalMusicLibrary
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.ui.common.GroupPosition
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.PlaylistCover
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.common.groupShape
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer
import com.garvinor.app.ui.player.PlayingWaveBars

/**
 * The PLAYLISTS tab: local songs (folders imported from the device), the saved playlists and the
 * YouTube Music library's playlists, with create, rename, pin, delete (one, or a selection),
 * export, download and new mixes. [onOpenPlaylist] opens `Screen.PlaylistDetail`, [onOpenCreate]
 * the mix generator.
 */
@Composable
fun PlaylistsScreen(
    onOpenPlaylist: (Long) -> Unit,
    onOpenCreate: () -> Unit,
    onOpenDownloads: () -> Unit = {},
    viewModel: PlaylistViewModel = hiltViewModel(),
    localSongsViewModel: LocalSongsViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState by state
    val musicPlayer = LocalMusicPlayer.current
    val playbackState = musicPlayer.chromeState.collectAsStateWithLifecycle()
    val selectedPlaylists = remember { mutableStateOf<Set<Long>>(emptySet()) }
    val coverEditorPlaylistId = remember { mutableStateOf<Long?>(null) }
    val snackbar = remember { SnackbarHostState() }

    LaunchedEffect(uiState.message) {
        val message = uiState.message ?: return@LaunchedEffect
        snackbar.showSnackbar(message)
        viewModel.clearMessage()
    }
    LaunchedEffect(uiState.justSavedBannerVisible) {
        if (uiState.justSavedBannerVisible) dismissJustSavedBannerAfterDelay(viewModel)
    }

    val saved = uiState.playlists.filter { it.id >= 0 }
    val remote = uiState.playlists.filter { it.id < 0 }
    val openPlaylist = remember(onOpenPlaylist) { OpenPlaylistForwarder(onOpenPlaylist) }

    Box(Modifier.fillMaxSize()) {
        Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
            val selection = selectedPlaylistIds(selectedPlaylists)
            if (selection.isNotEmpty()) {
                ExpressiveHeader(
                    title = stringResource(R.string.pl_selected, selection.size),
                    subtitle = null,
                    onBack = { setSelectedPlaylistIds(selectedPlaylists, emptySet()) },
                    actions = {
                        HeaderActionIcon(Icons.Filled.Delete, stringResource(R.string.pl_delete_selected)) {
                            viewModel.deleteMultiple(selection)
                            setSelectedPlaylistIds(selectedPlaylists, emptySet())
                        }
                    },
                )
            } else {
                ExpressiveHeader(
                    title = stringResource(R.string.nav_playlists),
                    subtitle = stringResource(R.string.pl_count, uiState.playlists.size),
                    onBack = null,
                    actions = {
                        HeaderActionIcon(Icons.Filled.Download, stringResource(R.string.login_downloads), onOpenDownloads)
                        HeaderActionIcon(Icons.Filled.AutoAwesome, stringResource(R.string.pl_new_mix), onOpenCreate)
                        HeaderActionIcon(Icons.Filled.Add, stringResource(R.string.pl_create), OpenCreateDialogAction(viewModel))
                        PlaylistSortButton(uiState.sortMode, viewModel::setSortMode)
                    },
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp + LocalMiniPlayerScrollClearance.current),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (uiState.isGenerating) {
                    item(key = "generating") { GeneratingBanner(uiState.generatingMessage) }
                }
                if (uiState.justSavedBannerVisible) {
                    item(key = "just_saved") { JustSavedBanner() }
                }
                item(key = "local_songs") { LocalSongsCard(localSongsViewModel) }
                item(key = "saved_title") { SectionTitle(stringResource(R.string.pl_section_saved)) }
                if (saved.isEmpty() && !uiState.isLoading) {
                    item(key = "saved_empty") {
                        Text(stringResource(R.string.pl_empty), color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(vertical = 8.dp))
                    }
                }
                val savedContent = SavedPlaylistItemContent(saved, state, openPlaylist, viewModel, musicPlayer, playbackState,
                    selectedPlaylists, coverEditorPlaylistId)
                items(saved.size, key = { "saved_${saved[it].id}" }, contentType = SavedPlaylistContentType(saved)) { index ->
                    savedContent(this, index)
                }
                if (remote.isNotEmpty()) {
                    item(key = "remote_title") { SectionTitle(stringResource(R.string.pl_section_youtube)) }
                    val remoteContent = SavedPlaylistItemContent(remote, state, openPlaylist, viewModel, musicPlayer, playbackState,
                        selectedPlaylists, coverEditorPlaylistId)
                    items(remote.size, key = { "remote_${remote[it].id}" }, contentType = SavedPlaylistContentType(remote)) { index ->
                        remoteContent(this, index)
                    }
                }
            }
        }
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(bottom = LocalMiniPlayerScrollClearance.current))
    }
    PlaylistDialogs(uiState, viewModel, coverEditorPlaylistId, onDeleted = {})
}

// Readers and writers of the screen's selection and cover editor target.
internal fun selectedPlaylistIds(state: MutableState<Set<Long>>): Set<Long> = state.value
internal fun setSelectedPlaylistIds(state: MutableState<Set<Long>>, ids: Set<Long>) { state.value = ids }
internal fun setCoverEditorPlaylistId(state: MutableState<Long?>, id: Long?) { state.value = id }

@Composable
private fun SectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 14.dp, bottom = 6.dp))
}

@Composable
private fun PlaylistSortButton(mode: PlaylistSortMode, onSelect: (PlaylistSortMode) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        HeaderActionIcon(Icons.Filled.Sort, stringResource(R.string.pl_sort_cd)) { open = true }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            PlaylistSortMode.entries.forEach { entry ->
                val label = when (entry) {
                    PlaylistSortMode.DATE_DESC -> R.string.pl_sort_newest
                    PlaylistSortMode.DATE_ASC -> R.string.pl_sort_oldest
                    PlaylistSortMode.NAME -> R.string.pd_sort_name
                    PlaylistSortMode.TRACK_COUNT -> R.string.pl_sort_count
                }
                DropdownMenuItem(
                    text = { Text(stringResource(label), fontWeight = if (entry == mode) FontWeight.Bold else null) },
                    onClick = { open = false; onSelect(entry) },
                )
            }
        }
    }
}

@Composable
private fun GeneratingBanner(message: String) {
    Surface(shape = RoundedCornerShape(18.dp), color = MaterialTheme.colorScheme.secondaryContainer, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            ExpressiveInlineLoadingIndicator(color = MaterialTheme.colorScheme.onSecondaryContainer, size = 20.dp, strokeWidth = 2.dp)
            Spacer(Modifier.width(12.dp))
            Text(message.ifBlank { stringResource(R.string.pd_building) }, color = MaterialTheme.colorScheme.onSecondaryContainer)
        }
    }
}

@Composable
private fun JustSavedBanner() {
    Surface(shape = RoundedCornerShape(18.dp), color = MaterialTheme.colorScheme.primaryContainer, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimaryContainer)
            Spacer(Modifier.width(12.dp))
            Text(stringResource(R.string.pl_saved_banner), color = MaterialTheme.colorScheme.onPrimaryContainer)
        }
    }
}

/** The device folders whose songs fill the Local songs playlist: add, rescan, remove, progress. */
@Composable
private fun LocalSongsCard(viewModel: LocalSongsViewModel) {
    val context = LocalContext.current
    val importState by viewModel.importState.collectAsStateWithLifecycle()
    val folders by viewModel.folders.collectAsStateWithLifecycle()
    val storageBytes by viewModel.storageBytes.collectAsStateWithLifecycle()
    LaunchedEffect(importState) { viewModel.refreshStorage() }
    val pickFolder = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri: Uri? ->
        if (uri != null) viewModel.addFolder(uri)
    }
    Card(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.pl_local_title), style = MaterialTheme.typography.titleMedium)
                    Text(
                        stringResource(R.string.pl_local_storage, Formatter.formatShortFileSize(context, storageBytes)),
                        style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                IconButton(onClick = { pickFolder.launch(null) }) {
                    Icon(Icons.Filled.CreateNewFolder, contentDescription = stringResource(R.string.pl_local_add))
                }
                if (folders.isNotEmpty()) {
                    IconButton(onClick = viewModel::rescan) {
                        Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.pl_local_rescan))
                    }
                }
            }
            when (val s = importState) {
                is LocalMusicLibrary.ImportState.Scanning -> Text(stringResource(R.string.pl_local_scanning, s.filesFound))
                is LocalMusicLibrary.ImportState.Copying -> Text(stringResource(R.string.pl_local_copying, s.done, s.total, s.currentName))
                is LocalMusicLibrary.ImportState.Finished -> Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(R.string.pl_local_done, s.report.added, s.report.updated, s.report.failed),
                        modifier = Modifier.weight(1f),
                    )
                    TextButton(onClick = viewModel::acknowledge) { Text(stringResource(R.string.common_done)) }
                }
                else -> Unit
            }
            folders.forEach { folder ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(viewModel.label(folder), modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyMedium)
                    IconButton(onClick = { viewModel.forget(folder) }) {
                        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.pl_local_forget))
                    }
                }
            }
        }
    }
}

/**
 * One saved playlist: cover, title, song count, playing bars while it plays; tap opens it (or
 * toggles it while a selection exists), long press selects, the menu holds its actions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PlaylistCard(
    playlist: SavedPlaylist,
    isNewest: Boolean,
    groupPosition: GroupPosition,
    isRegenerating: Boolean,
    currentTrack: PlayableTrack?,
    isPlaying: Boolean,
    sourceLabel: String,
    onOpen: () -> Unit,
    onTogglePin: () -> Unit,
    onDelete: () -> Unit,
    onEditCover: () -> Unit,
    onShare: () -> Unit,
    onDownload: () -> Unit,
    onRegenerate: () -> Unit,
    onRename: () -> Unit,
    onMakeLocal: () -> Unit,
    onPlay: () -> Unit,
    isSelected: Boolean,
    onToggleSelected: () -> Unit,
) {
    // The playlist plays when the player's queue carries its title.
    val playingThis = isPlaying && currentTrack != null && sourceLabel == playlist.title
    var menuOpen by remember { mutableStateOf(false) }
    Surface(
        shape = groupShape(groupPosition),
        color = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.combinedClickable(onClick = onOpen, onLongClick = onToggleSelected).padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(contentAlignment = Alignment.Center) {
                PlaylistCover(playlist, Modifier.size(56.dp))
                if (isRegenerating) {
                    ExpressiveInlineLoadingIndicator(color = MaterialTheme.colorScheme.primary, size = 24.dp, strokeWidth = 2.dp)
                } else if (playingThis) {
                    PlayingWaveBars(modifier = Modifier.size(22.dp))
                }
            }
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (playlist.isPinned) {
                        Icon(Icons.Filled.PushPin, contentDescription = null, modifier = Modifier.size(14.dp),
                            tint = MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.width(4.dp))
                    }
                    Text(playlist.title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f, fill = false))
                    if (isNewest) {
                        Spacer(Modifier.width(6.dp))
                        Text(stringResource(R.string.pl_new_badge), style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.primary)
                    }
                }
                val count = playlist.remoteTrackCount ?: playlist.tracks.size
                Text(
                    listOf(stringResource(R.string.pl_song_count, count), playlist.subtitle).filter { it.isNotBlank() }.joinToString(" • "),
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            IconButton(onClick = onPlay, enabled = playlist.tracks.isNotEmpty()) {
                Icon(Icons.Filled.PlayArrow, contentDescription = stringResource(R.string.pl_play))
            }
            Box {
                IconButton(onClick = { menuOpen = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.pl_options_cd))
                }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    MenuEntry(stringResource(if (playlist.isPinned) R.string.pl_unpin else R.string.pl_pin)) { menuOpen = false; onTogglePin() }
                    if (playlist.id >= 0) {
                        MenuEntry(stringResource(R.string.pl_rename_title)) { menuOpen = false; onRename() }
                        MenuEntry(stringResource(R.string.pd_change_cover)) { menuOpen = false; onEditCover() }
                    } else {
                        MenuEntry(stringResource(R.string.pl_make_local)) { menuOpen = false; onMakeLocal() }
                    }
                    MenuEntry(stringResource(R.string.pl_regenerate)) { menuOpen = false; onRegenerate() }
                    MenuEntry(stringResource(R.string.pl_download_all)) { menuOpen = false; onDownload() }
                    MenuEntry(stringResource(R.string.pd_export_share)) { menuOpen = false; onShare() }
                    MenuEntry(stringResource(R.string.pd_delete_item)) { menuOpen = false; onDelete() }
                }
            }
        }
    }
}

@Composable
private fun MenuEntry(text: String, onClick: () -> Unit) {
    DropdownMenuItem(text = { Text(text) }, onClick = onClick)
}

/** Options of one track of a playlist page: play from it, remove it. */
@Composable
internal fun TrackOptionsDialog(
    track: GeneratedTrack,
    canRemove: Boolean,
    onDismiss: () -> Unit,
    onPlay: () -> Unit,
    onRemove: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(track.name, maxLines = 2, overflow = TextOverflow.Ellipsis) },
        text = {
            Column {
                Text(track.artist, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.height(12.dp))
                TextButton(onClick = { onDismiss(); onPlay() }) { Text(stringResource(R.string.pl_track_play)) }
                if (canRemove) {
                    TextButton(onClick = { onDismiss(); onRemove() }) {
                        Text(stringResource(R.string.pl_track_remove), color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
    )
}

/**
 * The dialogs both playlist screens share: create, rename, delete confirmation, export and the
 * cover editor. [onDeleted] gets the id of a playlist whose deletion was confirmed.
 */
@Composable
internal fun PlaylistDialogs(
    uiState: PlaylistUiState,
    viewModel: PlaylistViewModel,
    coverEditorPlaylistId: MutableState<Long?>,
    onDeleted: (Long) -> Unit,
) {
    val singletons = ComposableSingletons.PlaylistDetailScreenKt
    val titleOf = { id: Long -> (uiState.playlists.firstOrNull { it.id == id } ?: uiState.detailPlaylist?.takeIf { it.id == id })?.title.orEmpty() }

    if (uiState.createDialogVisible) {
        var name by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = DismissCreateDialogAction(viewModel),
            title = { Text(stringResource(R.string.pl_create)) },
            text = {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = singletons.`lambda$1171567644`, singleLine = true)
            },
            confirmButton = {
                TextButton(onClick = { viewModel.createPlaylist(name) }, enabled = name.isNotBlank()) {
                    Text(stringResource(R.string.pl_create_confirm))
                }
            },
            dismissButton = { TextButton(onClick = DismissCreateDialogAction(viewModel), content = singletons.`lambda$_549756868`) },
        )
    }

    uiState.renamePlaylistId?.let { id ->
        var name by remember(id) { mutableStateOf(titleOf(id)) }
        AlertDialog(
            onDismissRequest = DismissRenameAction(viewModel),
            title = singletons.`lambda$_281913705`,
            text = {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = singletons.`lambda$1171567644`, singleLine = true)
            },
            confirmButton = {
                TextButton(onClick = { viewModel.renamePlaylist(id, name) }, enabled = name.isNotBlank(), content = singletons.`lambda$318170494`)
            },
            dismissButton = { TextButton(onClick = DismissRenameAction(viewModel), content = singletons.`lambda$_549756868`) },
        )
    }

    uiState.deleteConfirmForPlaylistId?.let { id ->
        AlertDialog(
            onDismissRequest = DismissDeleteConfirmAction(viewModel),
            title = singletons.`lambda$_532574199`,
            text = { Text(titleOf(id)) },
            confirmButton = {
                val confirm = ConfirmDeleteAction(viewModel)
                TextButton(onClick = { confirm(); onDeleted(id) }, content = singletons.`lambda$_1043920126`)
            },
            dismissButton = { TextButton(onClick = DismissDeleteConfirmAction(viewModel), content = singletons.`lambda$1327796740`) },
        )
    }

    uiState.exportSheetForPlaylistId?.let { id ->
        AlertDialog(
            onDismissRequest = viewModel::dismissExportSheet,
            title = { Text(stringResource(R.string.pl_export_title)) },
            text = { Text(titleOf(id)) },
            confirmButton = {
                Row {
                    TextButton(onClick = { viewModel.exportPlaylist(id, ExportFormat.CSV) }) { Text(stringResource(R.string.pl_export_csv)) }
                    TextButton(onClick = { viewModel.exportPlaylist(id, ExportFormat.M3U) }) { Text(stringResource(R.string.pl_export_m3u)) }
                }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissExportSheet, content = singletons.`lambda$1327796740`) },
        )
    }

    coverEditorPlaylistId.value?.let { id ->
        val context = LocalContext.current
        val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) {
                // The grant is kept so the cover still loads after a restart.
                runCatching { context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                viewModel.setCustomCover(id, uri.toString())
            }
        }
        val playlist = uiState.playlists.firstOrNull { it.id == id } ?: uiState.detailPlaylist?.takeIf { it.id == id }
        AlertDialog(
            onDismissRequest = { setCoverEditorPlaylistId(coverEditorPlaylistId, null) },
            title = singletons.`lambda$1405965098`,
            text = {
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                    if (playlist != null) PlaylistCover(playlist, Modifier.size(160.dp), cornerRadius = 24.dp)
                    Spacer(Modifier.height(12.dp))
                    TextButton(onClick = { pick.launch(arrayOf("image/*")) }) { Text(stringResource(R.string.pl_cover_pick)) }
                }
            },
            confirmButton = {
                TextButton(onClick = { setCoverEditorPlaylistId(coverEditorPlaylistId, null) }, content = singletons.`lambda$873570249`)
            },
            dismissButton = {
                TextButton(onClick = { viewModel.setCustomCover(id, null) }, content = singletons.`lambda$558904036`)
            },
        )
    }
}
