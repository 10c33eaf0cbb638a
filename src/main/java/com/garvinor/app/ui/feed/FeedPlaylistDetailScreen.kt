package com.garvinor.app.ui.feed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.LibraryAddCheck
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveGroupTrackRow
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.TrackMenuSheet
import com.garvinor.app.ui.common.TrackMenuTarget
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.common.groupPositionFor

/**
 * An online (YouTube Music) playlist (route Screen.FeedPlaylistDetail): its header, Play all and
 * Shuffle, and its tracks; a tapped track plays the playlist from there. The header action saves
 * the playlist to the library, or opens the saved copy ([onOpenPlaylist]).
 */
@Composable
fun FeedPlaylistDetailScreen(
    playlistId: String,
    onBack: () -> Unit,
    onOpenPlaylist: (Long) -> Unit = {},
    viewModel: FeedPlaylistDetailViewModel = hiltViewModel(),
) {
    LaunchedEffect(playlistId) { viewModel.load(playlistId) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val current by viewModel.currentVideoId.collectAsState(initial = null)
    var menuTrack by remember { mutableStateOf<YouTubeMusicTrack?>(null) }

    Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
        ExpressiveHeader(
            title = state.title,
            subtitle = state.author,
            onBack = onBack,
            actions = {
                val saved = state.savedPlaylistId
                if (saved != null) {
                    HeaderActionIcon(Icons.Filled.LibraryAddCheck, stringResource(R.string.fpd_saved_cd)) { onOpenPlaylist(saved) }
                } else if (state.tracks.isNotEmpty() && !state.isSaving) {
                    HeaderActionIcon(Icons.AutoMirrored.Filled.PlaylistAdd, stringResource(R.string.fpd_save_cd), viewModel::saveToLibrary)
                }
            },
        )
        when {
            state.tracks.isEmpty() && state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                ExpressiveLoadingIndicator()
            }
            state.tracks.isEmpty() && state.error != null -> Column(
                modifier = Modifier.fillMaxSize().padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(state.error.orEmpty(), style = MaterialTheme.typography.bodyLarge)
                Button(onClick = viewModel::retry, modifier = Modifier.padding(top = 16.dp)) {
                    Text(stringResource(R.string.feed_retry))
                }
            }
            else -> LazyColumn(contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 96.dp)) {
                item(key = "header") {
                    PlaylistHeader(state, onPlayAll = viewModel::playAll, onShuffle = viewModel::shuffle)
                }
                itemsIndexed(state.tracks, key = { index, track -> "$index:${track.videoId}" }) { index, track ->
                    ExpressiveGroupTrackRow(
                        title = track.title,
                        supporting = listOfNotNull(track.artist, track.album).joinToString(" • "),
                        position = groupPositionFor(index, state.tracks.size),
                        onClick = { viewModel.playTrack(index) },
                        selected = track.videoId.isNotBlank() && track.videoId == current,
                        onLongClick = { menuTrack = track },
                        leading = {
                            ArtworkImage(
                                trackName = track.title,
                                artistName = track.artist,
                                artworkUrl = track.artworkUrl,
                                icon = Icons.Filled.MusicNote,
                                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)),
                            )
                        },
                        trailing = {
                            IconButton(onClick = { menuTrack = track }) {
                                Icon(Icons.Filled.MoreVert, stringResource(R.string.fpd_track_options_cd))
                            }
                        },
                    )
                }
            }
        }
    }

    menuTrack?.let { track ->
        TrackMenuSheet(
            target = TrackMenuTarget.Track(track.title, track.artist, "https://music.youtube.com/watch?v=${track.videoId}"),
            onDismiss = { menuTrack = null },
            album = track.album,
            artworkUrl = track.artworkUrl,
            videoId = track.videoId.ifBlank { null },
            durationMs = track.durationSeconds?.times(1000L),
        )
    }
}

@Composable
private fun PlaylistHeader(state: FeedPlaylistDetailUiState, onPlayAll: () -> Unit, onShuffle: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ArtworkImage(
            trackName = state.title,
            artistName = state.author.orEmpty(),
            artworkUrl = state.artworkUrl,
            icon = Icons.AutoMirrored.Filled.QueueMusic,
            modifier = Modifier.size(200.dp).clip(RoundedCornerShape(24.dp)),
        )
        Text(
            stringResource(R.string.fpd_track_count, state.tracks.size),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 12.dp),
        )
        Row(modifier = Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = onPlayAll) {
                Icon(Icons.Filled.PlayArrow, contentDescription = null)
                Text(stringResource(R.string.feed_play_all), modifier = Modifier.padding(start = 6.dp))
            }
            FilledTonalButton(onClick = onShuffle) {
                Icon(Icons.Filled.Shuffle, contentDescription = null)
                Text(stringResource(R.string.feed_shuffle), modifier = Modifier.padding(start = 6.dp))
            }
        }
    }
}
