package com.garvinor.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.playlist3.YouTubePlaylistResult
import com.garvinor.app.data.music.YouTubeMusicTrack

/**
 * YouTube Music import: the signed-in library's playlists (filtered by the query, with the
 * library's authors as quick filters) or a pasted playlist link; a chosen playlist opens in a
 * sheet where its tracks are ticked and saved as a local playlist.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun YouTubePlaylistImportScreen(
    onBack: () -> Unit,
    onOpenPlaylist: (Long) -> Unit,
    viewModel: YouTubePlaylistImportViewModel = hiltViewModel(),
) {
    val stateDelegate = viewModel.uiState.collectAsStateWithLifecycle()
    val state = stateDelegate.value
    val context = LocalContext.current
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show()
        viewModel.dismissMessage()
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Import from YouTube Music") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { PlaylistLinkField(state.query, viewModel) }
            if (state.authors.isNotEmpty()) {
                item {
                    val chips = state.authors
                    val chip = remember(chips, viewModel) { YouTubePlaylistImportItemContent(chips, viewModel, stateDelegate) }
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(chips.size, key = YouTubePlaylistImportItemKey({ it }, chips)) { index -> chip(this, index) }
                    }
                }
            }
            when {
                !state.isConnected -> item {
                    Text(
                        "Sign in to YouTube Music in Settings to see your library, or paste a playlist link above.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                state.isLoading -> item { CircularProgressIndicator(Modifier.padding(24.dp)) }
                else -> items(state.visiblePlaylists, key = { it.id }) { playlist ->
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable { viewModel.openPlaylist(playlist.id) }.padding(vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(playlist.title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium)
                            Text(
                                listOfNotNull(playlist.author, playlist.trackCountText).joinToString(" · "),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            }
            if (state.isLoadingPlaylist) item { CircularProgressIndicator(Modifier.padding(24.dp)) }
        }
    }
    state.openPlaylist?.let { playlist ->
        YouTubeImportSheet(playlist, state.isImporting, onDismiss = viewModel::closePlaylist) { selected ->
            viewModel.importOpenPlaylist(selected, onOpenPlaylist)
        }
    }
}

@Composable
private fun PlaylistLinkField(query: String, viewModel: YouTubePlaylistImportViewModel) {
    val clipboard = LocalClipboardManager.current
    OutlinedTextField(
        value = query,
        onValueChange = viewModel::setQuery,
        modifier = Modifier.fillMaxWidth(),
        placeholder = ComposableSingletonsYouTubeImportSheet.getLambda_162679421(),
        trailingIcon = {
            if (query.isNotEmpty()) {
                IconButton(onClick = { viewModel.setQuery("") }, content = ComposableSingletonsYouTubeImportSheet.getLambda_558705380())
            } else {
                IconButton(
                    onClick = { clipboard.getText()?.text?.let { viewModel.setQuery(it.trim()) } },
                    content = ComposableSingletonsYouTubeImportSheet.getLambda_1177207643(),
                )
            }
        },
        singleLine = true,
        shape = RoundedCornerShape(20.dp),
    )
    if (YouTubePlaylistImportViewModel.playlistIdOf(query) != null) {
        TextButton(onClick = { viewModel.openFromQuery() }) { Text("Open this playlist") }
    }
}

internal fun State<*>.currentUiState(): YouTubePlaylistImportUiState = value as YouTubePlaylistImportUiState

/** Tapping a quick filter puts its text in the query. */
internal class YouTubePlaylistImportQueryClick(private val viewModel: YouTubePlaylistImportViewModel, private val value: String) : () -> Unit {
    override fun invoke() = viewModel.setQuery(value)
}

internal fun YouTubePlaylistImportChipLabel(value: String): @Composable () -> Unit = { Text(value, maxLines = 1) }

/** The open playlist's tracks, all ticked at first; Import saves the ticked ones. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun YouTubeImportSheet(
    playlist: YouTubePlaylistResult,
    importing: Boolean,
    onDismiss: () -> Unit,
    onImport: (Set<String>) -> Unit,
) {
    val selectedVideoIds = remember(playlist.id) { mutableStateOf(playlist.tracks.map { it.videoId }.toSet()) }
    ModalBottomSheet(onDismissRequest = onDismiss, dragHandle = ComposableSingletonsYouTubeImportSheet.getLambda_1984296935()) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Text(playlist.title.ifBlank { "Playlist" }, style = MaterialTheme.typography.titleLarge, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(
                "${selectedVideoIds.value.size} of ${playlist.tracks.size} tracks",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = {
                    selectedVideoIds.value = if (selectedVideoIds.value.size == playlist.tracks.size) emptySet() else playlist.tracks.map { it.videoId }.toSet()
                }) { Text(if (selectedVideoIds.value.size == playlist.tracks.size) "Select none" else "Select all") }
                Spacer(Modifier.weight(1f))
                if (importing) CircularProgressIndicator(Modifier.padding(end = 12.dp))
                Button(onClick = { onImport(selectedVideoIds.value) }, enabled = !importing && selectedVideoIds.value.isNotEmpty()) { Text("Import") }
            }
            LazyColumn(Modifier.heightIn(max = 480.dp)) {
                items(playlist.tracks.size, key = YouTubeImportSheetItemKey({ it.videoId }, playlist.tracks)) { index ->
                    ImportTrackRow(playlist.tracks[index], selectedVideoIds)
                }
            }
        }
    }
}

@Composable
private fun ImportTrackRow(track: YouTubeMusicTrack, selectedVideoIds: MutableState<Set<String>>) {
    val checked = track.videoId in selectedVideoIds.value
    fun toggle(value: Boolean) {
        selectedVideoIds.value = if (value) selectedVideoIds.value + track.videoId else selectedVideoIds.value - track.videoId
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable { toggle(!checked) }.padding(horizontal = 8.dp, vertical = 6.dp),
    ) {
        Checkbox(checked = checked, onCheckedChange = ::toggle, colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary))
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(track.title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
            Text(track.artist, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
