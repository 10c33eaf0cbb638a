package com.garvinor.app.ui.discover

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.playback.toPlayableTrack
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveGroupTrackRow
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.GroupPosition
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.TrackMenuSheet
import com.garvinor.app.ui.common.TrackMenuTarget
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer

/**
 * Discover (route [com.garvinor.app.ui.navigation.Screen.Discover]): the endless discover queue
 * picked for the user's taste. A row plays the queue from it (the player keeps refilling it);
 * "surprise me" rebuilds it from other seeds, and it can be saved as a playlist.
 */
@Composable
fun DiscoverScreen(
    onBack: () -> Unit = {},
    viewModel: DiscoverViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val musicPlayer = LocalMusicPlayer.current
    val playbackState = musicPlayer.chromeState.collectAsStateWithLifecycle()
    val menuTrack = remember { mutableStateOf<GeneratedTrack?>(null) }
    val snackbar = remember { SnackbarHostState() }
    val state = uiState.value
    val playFromDiscover: (GeneratedTrack) -> Unit = remember(musicPlayer, uiState) {
        { track ->
            val tracks = uiState.value.tracks
            musicPlayer.playDiscoverQueue(tracks.map { it.toPlayableTrack() }, tracks.indexOf(track).coerceAtLeast(0))
        }
    }

    state.saveResultMessage?.let { message ->
        LaunchedEffect(message) {
            snackbar.showSnackbar(message)
            viewModel.clearSaveResult()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
            ExpressiveHeader(
                title = "Discover",
                subtitle = "New music picked for your taste",
                onBack = onBack,
                actions = {
                    HeaderActionIcon(Icons.Filled.Shuffle, "Surprise me", remember(viewModel) { SurpriseMeAction(viewModel) })
                    HeaderActionIcon(Icons.AutoMirrored.Filled.PlaylistAdd, "Save as playlist", remember(viewModel) { SaveAsPlaylistAction(viewModel) })
                },
            )
            when {
                state.isLoading && state.tracks.isEmpty() -> ExpressiveLoadingIndicator(Modifier.fillMaxSize())
                state.tracks.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        state.error ?: "Nothing to discover right now",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Spacer(Modifier.height(12.dp))
                    Button(onClick = remember(viewModel) { LoadInitialAction(viewModel) }) { Text(stringResource(R.string.ly_retry)) }
                }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = 8.dp, bottom = 24.dp + LocalMiniPlayerScrollClearance.current),
                ) {
                    if (state.isRefreshing) {
                        item(key = "refreshing") { DiscoverFooterLoading() }
                    }
                    val tracks = state.tracks
                    val rows = IndexedItemContent(tracks, playFromDiscover, playbackState, menuTrack)
                    items(
                        count = tracks.size,
                        key = IndexedItemKey({ index, track -> "${(track as GeneratedTrack).key}#$index" }, tracks),
                        contentType = IndexedItemContentType(tracks),
                    ) { index -> rows(this, index) }
                    // Reaching the end asks for more; the queue has no last page.
                    item(key = "more") {
                        if (state.isLoadingMore) DiscoverFooterLoading()
                        else LaunchedEffect(tracks.size) { viewModel.loadMore() }
                    }
                }
            }
        }
        SnackbarHost(snackbar, modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp + LocalMiniPlayerScrollClearance.current))
    }

    menuTrack.value?.let { track ->
        TrackMenuSheet(
            target = TrackMenuTarget.Track(track.name, track.artist, track.url.takeIf { it.isNotBlank() }),
            onDismiss = { menuTrack.value = null },
            album = track.album,
            artworkUrl = track.artworkUrl,
        )
    }
}

@Composable
private fun DiscoverFooterLoading() {
    Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
        ExpressiveInlineLoadingIndicator()
    }
}

/** One discover track in the grouped list; the active row is the one playing. */
@Composable
fun DiscoverCard(
    track: GeneratedTrack,
    groupPosition: GroupPosition,
    isActive: Boolean,
    onClick: () -> Unit,
    onMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ExpressiveGroupTrackRow(
        title = track.name,
        supporting = listOfNotNull(track.artist, track.album?.takeIf { it.isNotBlank() }).joinToString(" · "),
        position = groupPosition,
        onClick = onClick,
        modifier = modifier.padding(horizontal = 16.dp),
        selected = isActive,
        onLongClick = onMore,
        leading = {
            ArtworkImage(
                trackName = track.name,
                artistName = track.artist,
                artworkUrl = track.artworkUrl,
                icon = Icons.Filled.MusicNote,
                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)),
            )
        },
        trailing = {
            IconButton(onClick = onMore) { Icon(Icons.Filled.MoreVert, contentDescription = "More options") }
        },
    )
}
