package com.garvinor.app.ui.genres

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.data.generate.GenreStat
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.playback.toPlayableTrack
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveGroupTrackRow
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.TrackMenuSheet
import com.garvinor.app.ui.common.TrackMenuTarget
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.common.groupPositionFor
import com.garvinor.app.ui.navigation.AppRouteNavBridge
import com.garvinor.app.ui.navigation.Screen
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer

/** Last.fm periods the genre footprint covers, with their labels. */
private val PERIODS = listOf(
    "overall" to "All time", "7day" to "7 days", "1month" to "1 month",
    "3month" to "3 months", "6month" to "6 months", "12month" to "12 months",
)

/**
 * Genres (route [Screen.Genres], also opened for a genre picked in a track menu): the user's
 * genres for a period as bars, and one genre's tracks (its chart page by page, or a personal
 * selection), which play, shuffle or save as a playlist. A saved playlist opens in place of this
 * screen ([onNavigateBack] then the playlist's route).
 */
@Composable
fun GenresScreen(
    onBack: () -> Unit = {},
    onNavigateBack: () -> Unit = onBack,
    viewModel: GenresViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state = uiState.value
    val routes = hiltViewModel<AppRouteNavBridge>().routeNavigator
    val menuTrack = remember { mutableStateOf<GeneratedTrack?>(null) }
    val snackbar = remember { SnackbarHostState() }
    val genre = state.detailGenre

    if (state.navigateToPlaylist) {
        LaunchedEffect(state.savedPlaylistId) {
            val id = state.savedPlaylistId
            viewModel.onPlaylistOpened()
            onNavigateBack()
            if (id != null) routes.navigateTo(Screen.PlaylistDetail.createRoute(id))
        }
    }
    state.error?.let { message ->
        LaunchedEffect(message) {
            snackbar.showSnackbar(message)
            viewModel.clearError()
        }
    }
    // Back from a genre returns to the genre list.
    BackHandler(enabled = genre != null) { viewModel.closeDetail() }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = adaptiveContentWidth(Modifier.fillMaxSize(), 860.dp)) {
            if (genre == null) GenreList(state, viewModel, onBack) else GenreDetail(genre, state, viewModel, menuTrack)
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
private fun GenreList(state: GenresUiState, viewModel: GenresViewModel, onBack: () -> Unit) {
    ExpressiveHeader(title = "Genres", subtitle = "What you listen to, by genre", onBack = onBack)
    val setPeriod = remember(viewModel) { GenrePeriodSetter(viewModel) }
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        PERIODS.forEach { (period, label) ->
            FilterChip(selected = state.period == period, onClick = { setPeriod(period) }, label = { Text(label) })
        }
    }
    when {
        state.isLoading && state.stats.isEmpty() -> ExpressiveLoadingIndicator(Modifier.fillMaxSize())
        state.stats.isEmpty() -> Text(
            "No genres for this period yet",
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 8.dp, bottom = 24.dp + LocalMiniPlayerScrollClearance.current),
        ) {
            val stats = state.stats
            val rows = GenreStatItem(stats, viewModel)
            items(
                count = stats.size,
                key = GenreStatKey({ (it as GenreStat).name }, stats),
                contentType = GenreStatContentType(GenreStatNullKey, stats),
            ) { index -> rows(this, index) }
        }
    }
}

@Composable
private fun GenreDetail(genre: String, state: GenresUiState, viewModel: GenresViewModel, menuTrack: MutableState<GeneratedTrack?>) {
    ExpressiveHeader(
        title = genre.replaceFirstChar { it.uppercase() },
        subtitle = if (state.isDiscoverMode) "Picked for you" else "Top tracks",
        onBack = { viewModel.closeDetail() },
        actions = {
            HeaderActionIcon(Icons.Filled.PlayArrow, "Play") { viewModel.playFrom(0) }
            HeaderActionIcon(Icons.Filled.Shuffle, "Shuffle") { viewModel.shufflePlay() }
            HeaderActionIcon(Icons.Filled.AutoAwesome, "Discover") { viewModel.discover() }
            HeaderActionIcon(Icons.AutoMirrored.Filled.PlaylistAdd, "Save as playlist") { viewModel.saveAsPlaylist() }
        },
    )
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        GenreDetailSort.entries.forEach { sort ->
            val label = when (sort) {
                GenreDetailSort.POPULAR -> "Popular"
                GenreDetailSort.NEWEST -> "Newest"
                GenreDetailSort.AZ -> "A–Z"
            }
            FilterChip(selected = state.detailSort == sort, onClick = { viewModel.setSort(sort) }, label = { Text(label) })
        }
    }
    val tracks = state.detailTracks
    if (tracks.isEmpty()) {
        if (state.detailLoading) ExpressiveLoadingIndicator(Modifier.fillMaxSize())
        else Text(
            "No tracks for this genre",
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 8.dp, bottom = 24.dp + LocalMiniPlayerScrollClearance.current),
    ) {
        val rows = GenreDetailItem(tracks, state, genre, menuTrack)
        items(
            count = tracks.size,
            key = GenreDetailKey({ (it as GeneratedTrack).key }, tracks),
            contentType = GenreDetailContentType(GenreDetailNullKey, tracks),
        ) { index -> rows(this, index) }
        item(key = "more") {
            when {
                state.detailLoading -> Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
                    ExpressiveInlineLoadingIndicator()
                }
                // The next chart page loads when the end is reached.
                state.detailHasMore && !state.isDiscoverMode -> LaunchedEffect(tracks.size) { viewModel.fetchTracks(reset = false) }
                else -> Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/** One genre as a bar sized by its share of the top genre; a tap opens its tracks. */
@Composable
fun GenreBarRow(name: String, pct: Float, onOpen: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHigh)
            .clickable(onClick = onOpen)
            .height(48.dp),
    ) {
        Box(
            modifier = Modifier.fillMaxHeight().fillMaxWidth(pct.coerceIn(0.04f, 1f))
                .background(MaterialTheme.colorScheme.primaryContainer),
        )
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                name.replaceFirstChar { it.uppercase() },
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                "${(pct * 100).toInt()}%",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/** One track of a genre; a tap plays the genre's list from it. */
@Composable
fun GenreTrackRow(track: GeneratedTrack, tracks: List<GeneratedTrack>, genreLabel: String, onMenu: () -> Unit, modifier: Modifier = Modifier) {
    val musicPlayer = LocalMusicPlayer.current
    val playback = musicPlayer.chromeState.collectAsStateWithLifecycle().value
    val index = tracks.indexOf(track)
    ExpressiveGroupTrackRow(
        title = track.name,
        supporting = track.artist,
        position = groupPositionFor(index.coerceAtLeast(0), tracks.size),
        onClick = { musicPlayer.playQueue(tracks.map { it.toPlayableTrack() }, index.coerceAtLeast(0), sourceLabel = genreLabel) },
        modifier = modifier.padding(horizontal = 16.dp),
        selected = playback.isPlaying &&
            playback.current?.title.equals(track.name, ignoreCase = true) &&
            playback.current?.artist.equals(track.artist, ignoreCase = true),
        onLongClick = onMenu,
        leading = {
            ArtworkImage(
                trackName = track.name,
                artistName = track.artist,
                artworkUrl = track.artworkUrl,
                icon = Icons.Filled.MusicNote,
                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)),
            )
        },
        trailing = { IconButton(onClick = onMenu) { Icon(Icons.Filled.MoreVert, contentDescription = "More options") } },
    )
}
