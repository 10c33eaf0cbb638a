package com.garvinor.app.ui.newreleases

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.TrackMenuSheet
import com.garvinor.app.ui.common.TrackMenuTarget
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer

/**
 * New releases (route [com.garvinor.app.ui.navigation.Screen.NewReleases]): songs of the newest
 * albums and singles, played from any row, all in order or shuffled; more load at the end.
 */
@Composable
fun NewReleasesScreen(
    onBack: () -> Unit = {},
    viewModel: NewReleasesViewModel = hiltViewModel(),
) {
    val screenState = viewModel.uiState.collectAsStateWithLifecycle()
    val playbackState = LocalMusicPlayer.current.chromeState.collectAsStateWithLifecycle()
    val menuTrack = remember { mutableStateOf<YouTubeMusicTrack?>(null) }
    val state = screenState.value

    Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
        ExpressiveHeader(
            title = "New releases",
            subtitle = "The latest albums and singles",
            onBack = onBack,
            actions = { HeaderActionIcon(Icons.Filled.Refresh, "Refresh") { viewModel.retry() } },
        )
        when {
            state.isLoading && state.tracks.isEmpty() -> ExpressiveLoadingIndicator(Modifier.fillMaxSize())
            state.error != null && state.tracks.isEmpty() -> Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    state.error,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(12.dp))
                Button(onClick = { viewModel.retry() }, content = `ComposableSingletons$NewReleasesScreenKt`.`lambda$1205931323`)
            }
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 8.dp, bottom = 24.dp + LocalMiniPlayerScrollClearance.current),
            ) {
                item(key = "actions") {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Button(onClick = { viewModel.playAll() }, content = `ComposableSingletons$NewReleasesScreenKt`.`lambda$-1297930956`)
                        FilledTonalButton(onClick = { viewModel.shufflePlay() }, content = `ComposableSingletons$NewReleasesScreenKt`.`lambda$1512492822`)
                    }
                }
                val tracks = state.tracks
                val rows = NewReleaseItemContent(tracks, viewModel, playbackState, screenState, menuTrack)
                items(
                    count = tracks.size,
                    key = NewReleaseKey({ index, track -> "${track.videoId}_$index" }, tracks),
                    contentType = NewReleaseContentType(tracks),
                ) { index -> rows(this, index) }
                when {
                    state.isLoadingMore -> item(key = "loading_more", content = `ComposableSingletons$NewReleasesScreenKt`.`lambda$1283217714`)
                    state.loadMoreFailed -> item(key = "more_failed") {
                        Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                            TextButton(onClick = { viewModel.loadMore() }, content = `ComposableSingletons$NewReleasesScreenKt`.`lambda$-11169672`)
                        }
                    }
                    state.endReached -> item(key = "end", content = `ComposableSingletons$NewReleasesScreenKt`.`lambda$46359667`)
                    // Reaching the end of the list asks for more.
                    else -> item(key = "load_more") { LaunchedEffect(tracks.size) { viewModel.loadMore() } }
                }
            }
        }
    }

    menuTrack.value?.let { track ->
        TrackMenuSheet(
            target = TrackMenuTarget.Track(track.title, track.artist, "https://music.youtube.com/watch?v=${track.videoId}"),
            onDismiss = { menuTrack.value = null },
            album = track.album,
            artworkUrl = track.artworkUrl,
            videoId = track.videoId,
            durationMs = track.durationSeconds?.times(1000L),
        )
    }
}

/** The row's artwork; the playing row is marked by the row itself ([isPlaying] is its selected state). */
@Composable
internal fun trackArtistSlot(track: YouTubeMusicTrack, isPlaying: Boolean) {
    ArtworkImage(
        trackName = track.title,
        artistName = track.artist,
        artworkUrl = track.artworkUrl,
        icon = Icons.Filled.MusicNote,
        modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)),
    )
}

/** The row's menu button; it opens the track menu for [track]. */
@Composable
internal fun trackMenuSlot(track: YouTubeMusicTrack, menuTrack: MutableState<YouTubeMusicTrack?>) {
    IconButton(onClick = { menuTrack.value = track }, content = `ComposableSingletons$NewReleasesScreenKt`.`lambda$614735930`)
}
