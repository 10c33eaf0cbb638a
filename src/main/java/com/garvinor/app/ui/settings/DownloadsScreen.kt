package com.garvinor.app.ui.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.download.DownloadProgress
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import java.util.Locale
import kotlinx.coroutines.launch

/** A page opened inside the downloads screen; the stack's last entry is shown. */
internal sealed interface DownloadSubView {
    data class Artist(val name: String) : DownloadSubView
    data class Album(val name: String, val artist: String) : DownloadSubView
}

/** Drops the page on top, going back one step inside the downloads screen. */
internal fun popSubView(subViewStack: MutableState<List<DownloadSubView>>) {
    subViewStack.value = subViewStack.value.dropLast(1)
}

/**
 * Downloaded music: running downloads (with cancel), songs, artists and albums in their stored
 * sort orders, artist and album pages, playing, deleting, and the download settings.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadsScreen(
    onBack: () -> Unit,
    viewModel: DownloadsViewModel = hiltViewModel(),
) {
    val songs by viewModel.songs.collectAsStateWithLifecycle()
    val artists by viewModel.artists.collectAsStateWithLifecycle()
    val albums by viewModel.albums.collectAsStateWithLifecycle()
    val active by viewModel.activeDownloads.collectAsStateWithLifecycle()
    val count by viewModel.trackCount.collectAsStateWithLifecycle()
    val size by viewModel.totalSizeBytes.collectAsStateWithLifecycle()
    val online by viewModel.isOnline.collectAsStateWithLifecycle()
    val settings by viewModel.settingsPreferences.settings.collectAsStateWithLifecycle(initialValue = com.garvinor.app.data.local.MiscSettings())
    val songSort by viewModel.songSort.collectAsStateWithLifecycle()
    val artistSort by viewModel.artistSort.collectAsStateWithLifecycle()
    val albumSort by viewModel.albumSort.collectAsStateWithLifecycle()
    val subViewStack = remember { mutableStateOf<List<DownloadSubView>>(emptyList()) }
    var tab by rememberSaveable { mutableStateOf(0) }
    var confirmDeleteAll by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    val subView = subViewStack.value.lastOrNull()
    val openAlbum: (DownloadedAlbum) -> Unit = { album -> subViewStack.value = subViewStack.value + DownloadSubView.Album(album.title, album.artist) }
    val openArtist: (DownloadedArtist) -> Unit = { artist -> subViewStack.value = subViewStack.value + DownloadSubView.Artist(artist.name) }
    val openTrackAlbum: (String, String) -> Unit = { album, artist ->
        subViewStack.value = subViewStack.value + DownloadSubView.Album(album.trim(), viewModel.displayArtist(artist))
    }
    val playArtist: (DownloadedArtist) -> Unit = { artist -> viewModel.play(artist.tracks) }
    val playAlbum: (DownloadedAlbum) -> Unit = { album -> viewModel.play(album.tracks) }

    BackHandler(enabled = subView != null) { scope.launch { popSubViewEffectFirst(subViewStack) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        when (subView) {
                            is DownloadSubView.Artist -> subView.name
                            is DownloadSubView.Album -> subView.name
                            null -> "Downloads"
                        },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { if (subView != null) scope.launch { popSubViewEffectSecond(subViewStack) } else onBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                },
                actions = {
                    if (subView == null) {
                        when (tab) {
                            0 -> SortMenu(SongSortOption.entries, songSort, { it.label }, remember(viewModel) { SetSongSortHandler(viewModel) })
                            1 -> SortMenu(ArtistSortOption.entries, artistSort, { it.label }, remember(viewModel) { SetArtistSortHandler(viewModel) })
                            else -> SortMenu(AlbumSortOption.entries, albumSort, { it.label }, remember(viewModel) { SetAlbumSortHandler(viewModel) })
                        }
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (subView == null) {
                TabRow(selectedTabIndex = tab) {
                    listOf("Songs", "Artists", "Albums").forEachIndexed { index, label ->
                        Tab(selected = tab == index, onClick = { tab = index }, text = { Text(label) })
                    }
                }
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                when (subView) {
                    is DownloadSubView.Artist -> {
                        val tracks = songs.filter { viewModel.displayArtist(it.artist) == subView.name }
                        playAllRow(tracks, viewModel)
                        items(albums.filter { it.artist == subView.name }, key = { "album:${it.artist}/${it.title}" }) { album ->
                            val openTitle: (String) -> Unit = { title -> subViewStack.value = subViewStack.value + DownloadSubView.Album(title, subView.name) }
                            GroupRow(album.title, "${album.tracks.size} songs", onClick = remember(album) { ArtistAlbumTitleClick(openTitle, album) })
                        }
                        trackRows(tracks, viewModel, haptic, openTrackAlbum)
                    }
                    is DownloadSubView.Album -> {
                        val tracks = albums.firstOrNull { it.title == subView.name && it.artist == subView.artist }?.tracks.orEmpty()
                        playAllRow(tracks, viewModel)
                        trackRows(tracks, viewModel, haptic, openTrackAlbum)
                    }
                    null -> {
                        item {
                            Text(
                                "$count songs · ${formatBytes(size)}" + if (online) "" else " · offline",
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            SettingLine("Download lyrics", settings.downloadLyrics) { viewModel.toggleDownloadLyrics(it) }
                            SettingLine("Primary artist only", settings.primaryArtistOnly) { viewModel.setPrimaryArtistOnly(it) }
                        }
                        if (active.isNotEmpty()) {
                            item { Text("Downloading", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold) }
                            val activeRow = ActiveDownloadItemContent(active, viewModel::cancelDownload)
                            items(active.size, key = { "active:" + active[it].key }) { index -> activeRow(this, index) }
                        }
                        when (tab) {
                            0 -> {
                                playAllRow(songs, viewModel)
                                trackRows(songs, viewModel, haptic, openTrackAlbum)
                                if (songs.isNotEmpty()) {
                                    item {
                                        TextButton(onClick = { confirmDeleteAll = true }) { Text("Delete all downloads") }
                                    }
                                }
                            }
                            1 -> {
                                val artistRow = ArtistItemContent(artists, artists, openArtist, haptic, playArtist)
                                items(artists.size, key = { "artist:" + artists[it].name }) { index -> artistRow(this, index) }
                            }
                            else -> {
                                val albumRow = DownloadedAlbumItem(albums, albums, openAlbum, haptic, playAlbum)
                                items(albums.size, key = { "album:${albums[it].artist}/${albums[it].title}" }) { index -> albumRow(this, index) }
                            }
                        }
                    }
                }
            }
        }
    }
    if (confirmDeleteAll) {
        AlertDialog(
            onDismissRequest = { confirmDeleteAll = false },
            title = { Text("Delete all downloads?") },
            text = { Text("$count songs (${formatBytes(size)}) will be removed from this device.") },
            confirmButton = { TextButton(onClick = { viewModel.deleteAll(); confirmDeleteAll = false }) { Text(stringResource(R.string.common_delete)) } },
            dismissButton = { TextButton(onClick = { confirmDeleteAll = false }) { Text(stringResource(R.string.common_cancel)) } },
        )
    }
}

private fun LazyListScope.playAllRow(tracks: List<DownloadedTrackEntity>, viewModel: DownloadsViewModel) {
    if (tracks.isEmpty()) return
    item {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { viewModel.play(tracks) }) {
                Icon(Icons.Filled.PlayArrow, null)
                Text("Play all")
            }
            TextButton(onClick = { viewModel.play(tracks, shuffled = true) }) {
                Icon(Icons.Filled.Shuffle, null)
                Text("Shuffle")
            }
        }
    }
}

private fun LazyListScope.trackRows(
    tracks: List<DownloadedTrackEntity>,
    viewModel: DownloadsViewModel,
    haptic: HapticFeedback,
    onSelectAlbum: (String, String) -> Unit,
) {
    items(tracks.size, key = { "track:" + tracks[it].id }) { index ->
        val track = tracks[index]
        Row(
            Modifier.fillMaxWidth().clickable(onClick = remember(track, tracks) { PlayTrackAction(haptic, { viewModel.play(tracks, index) }, track) })
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(track.title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium)
                Text(
                    listOf(track.artist, track.album, track.formatBadge, formatBytes(track.fileSizeBytes)).filter { it.isNotBlank() }.joinToString(" · "),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.clickable(onClick = remember(track) { SelectAlbumAction(track, onSelectAlbum) }),
                )
            }
            IconButton(onClick = { viewModel.deleteTrack(track) }) { Icon(Icons.Filled.Delete, stringResource(R.string.common_delete)) }
        }
    }
}

/** A running download: its title, progress and a cancel button. */
@Composable
internal fun ActiveDownloadCard(download: DownloadProgress, onCancel: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(download.title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium)
                Text(
                    download.error ?: "${download.artist} · ${download.formatBadge} · ${download.progressPercent}%",
                    style = MaterialTheme.typography.bodySmall,
                    color = if (download.error != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                )
                LinearProgressIndicator(progress = { download.progressPercent / 100f }, modifier = Modifier.fillMaxWidth().padding(top = 6.dp))
            }
            Spacer(Modifier.width(8.dp))
            IconButton(onClick = onCancel) { Icon(Icons.Filled.Close, "Cancel download") }
        }
    }
}

@Composable
private fun GroupRow(title: String, subtitle: String, onPlay: (() -> Unit)? = null, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
    ) {
        Row(Modifier.padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Bold)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            if (onPlay != null) IconButton(onClick = onPlay) { Icon(Icons.Filled.PlayArrow, stringResource(R.string.dl_play_cd)) }
        }
    }
}

@Composable
private fun SettingLine(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

@Composable
private fun <T> SortMenu(options: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { open = true }) { Icon(Icons.Filled.Sort, "Sort") }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(label(option), fontWeight = if (option == selected) FontWeight.Bold else FontWeight.Normal) },
                    onClick = { onSelect(option); open = false },
                )
            }
        }
    }
}

internal fun formatBytes(bytes: Long): String = when {
    bytes >= 1L shl 30 -> String.format(Locale.ROOT, "%.1f GB", bytes / (1L shl 30).toDouble())
    bytes >= 1L shl 20 -> String.format(Locale.ROOT, "%.1f MB", bytes / (1L shl 20).toDouble())
    else -> String.format(Locale.ROOT, "%d KB", bytes / 1024)
}

/** Play handler for an album card: long-press haptic first, then the album plays. */
internal fun playAlbumAction(haptic: HapticFeedback, onPlayAlbum: (DownloadedAlbum) -> Unit, album: DownloadedAlbum): () -> Unit = {
    haptic.performHapticFeedback(androidx.compose.ui.hapticfeedback.HapticFeedbackType.LongPress)
    onPlayAlbum(album)
}
