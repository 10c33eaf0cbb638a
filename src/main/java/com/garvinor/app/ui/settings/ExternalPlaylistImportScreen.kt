package com.garvinor.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Imports a playlist from a Spotify or Apple Music link, the user's Spotify playlists or Spotify
 * favorites; each track is matched on YouTube Music and saved as a local playlist.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExternalPlaylistImportScreen(
    onBack: () -> Unit,
    onOpenPlaylist: () -> Unit,
    onConnectSpotify: () -> Unit,
    viewModel: ExternalPlaylistImportViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val spotifyConnected by viewModel.isSpotifyConnected.collectAsStateWithLifecycle()
    val clipboard = LocalClipboardManager.current
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Import playlists") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                OutlinedTextField(
                    value = state.url,
                    onValueChange = viewModel::setUrl,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = ComposableSingletonsExternalPlaylistImportScreenKt.playlistUrlPlaceholder,
                    leadingIcon = ComposableSingletonsExternalPlaylistImportScreenKt.playlistUrlLeadingIcon,
                    trailingIcon = {
                        if (state.url.isNotEmpty()) {
                            IconButton(onClick = { viewModel.setUrl("") }, content = ComposableSingletonsExternalPlaylistImportScreenKt.clearUrlIcon)
                        } else {
                            IconButton(
                                onClick = { clipboard.getText()?.text?.let { viewModel.setUrl(it.trim()) } },
                                content = ComposableSingletonsExternalPlaylistImportScreenKt.pasteUrlIcon,
                            )
                        }
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(20.dp),
                )
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 8.dp)) {
                    Button(onClick = { viewModel.importFromUrl() }, enabled = !state.isImporting && state.url.isNotBlank()) { Text("Import") }
                    if (state.isImporting) CircularProgressIndicator(Modifier.padding(start = 12.dp))
                }
                state.message?.let { message ->
                    Card(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                        Column(Modifier.padding(12.dp)) {
                            Text(message, style = MaterialTheme.typography.bodyMedium)
                            Row {
                                TextButton(onClick = { viewModel.dismissMessage() }) { Text("OK") }
                                TextButton(onClick = onOpenPlaylist) { Text("Go to playlists") }
                            }
                        }
                    }
                }
            }
            item {
                Text("Spotify", style = MaterialTheme.typography.titleMedium)
                if (!spotifyConnected) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "Connect Spotify to import your own playlists and favorites.",
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.weight(1f),
                        )
                        Button(onClick = onConnectSpotify, content = ComposableSingletonsExternalPlaylistImportScreenKt.connectButtonLabel)
                    }
                } else {
                    Card(
                        onClick = { viewModel.importLikedSongs() },
                        enabled = !state.isImporting,
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
                        content = ComposableSingletonsExternalPlaylistImportScreenKt.likedSongsCardContent,
                    )
                    OutlinedButton(onClick = { viewModel.loadSpotifyPlaylists() }, enabled = !state.isLoadingPlaylists, modifier = Modifier.padding(top = 8.dp)) {
                        Text(if (state.spotifyPlaylists.isEmpty()) "Show my playlists" else "Refresh my playlists")
                    }
                    if (state.isLoadingPlaylists) CircularProgressIndicator()
                }
            }
            items(state.spotifyPlaylists, key = { it.id }) { playlist ->
                Row(
                    Modifier.fillMaxWidth().clickable(enabled = !state.isImporting) { viewModel.importSpotifyPlaylist(playlist) }.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(playlist.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Text("${playlist.trackCount} tracks", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    Text("Import", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
                }
            }
        }
    }
}
