package com.garvinor.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.StartMixMenuViewModel
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * The stats tab: the viewed profile's numbers and listening time, the track playing now, its top
 * artists and albums on a podium, and a list by sort mode (recent scrobbles by day, top tracks of
 * all time / 7 days / 30 days, top albums, top artists). Tapping a track opens its tray (mix, play).
 */
@Composable
fun HomeScreen(
    onOpenSettings: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenDiscover: () -> Unit,
    onOpenGenres: () -> Unit,
    onOpenFriends: () -> Unit,
    onOpenFriendProfile: (username: String, displayName: String?, avatarUrl: String?) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val rows by viewModel.rows.collectAsStateWithLifecycle()
    val elapsed by viewModel.listenElapsedSeconds.collectAsStateWithLifecycle()
    val navigator = hiltViewModel<ArtistAlbumNavBridgeHome>().navigator
    val mixMenu = hiltViewModel<StartMixMenuViewModel>()
    val musicPlayer = LocalMusicPlayer.current
    val listState = rememberLazyListState()
    val miniTrayRowIndex = remember { mutableStateOf<Int?>(null) }
    val menuTrack = remember { mutableStateOf<HomeTrack?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The pollers run only while the tab is in front.
    LaunchedEffect(viewModel, lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { pollHomeWhileActive(viewModel) }
    }
    LaunchedEffect(listState, viewModel) { observeNearEnd(listState, viewModel) }
    val queue = remember(rows) { playbackQueueOf(rows) }
    val onRefresh = remember(viewModel) { HomeRefreshAction(viewModel) }

    PullToRefreshBox(isRefreshing = state.isRefreshing, onRefresh = onRefresh, modifier = modifier.fillMaxSize()) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = LocalMiniPlayerScrollClearance.current + 16.dp),
        ) {
            item(key = "header") {
                ExpressiveHeader(
                    title = stringResource(R.string.nav_stats),
                    subtitle = state.viewingUsername.ifBlank { null },
                    actions = {
                        HeaderActionIcon(Icons.Filled.People, stringResource(R.string.home_friends_cd), onOpenFriends)
                        HeaderActionIcon(Icons.Filled.Explore, stringResource(R.string.home_discover_cd), onOpenDiscover)
                        HeaderActionIcon(Icons.Filled.Search, stringResource(R.string.home_search_cd), onOpenSearch)
                        HeaderActionIcon(Icons.Filled.Settings, stringResource(R.string.home_settings_cd), onOpenSettings)
                    },
                )
            }
            state.error?.let { error ->
                item(key = "error") { ErrorRow(error, onRetry = onRefresh) }
            }
            if (state.isLoading && state.stats == null) {
                item(key = "loading") {
                    ExpressiveLoadingIndicator(Modifier.fillMaxWidth().padding(32.dp), label = state.viewingUsername.ifBlank { null })
                }
            }
            state.stats?.let { stats ->
                item(key = "stats") {
                    if (state.isLocalProfile) LocalProfileBanner()
                    StatsCard(stats, elapsed)
                }
            }
            if (state.pinnedFriends.isNotEmpty()) {
                item(key = "pinned") { PinnedFriendsRow(state.pinnedFriends.sorted(), onOpenFriendProfile) }
            }
            state.nowPlaying?.let { track ->
                item(key = "now") { NowPlayingCard(track, onMenu = { setMenuTrack(menuTrack, track) }) }
            }
            item(key = "genres") { GenresCard(onOpenGenres) }
            if (state.topArtists.isNotEmpty()) {
                val podium = state.topArtists.take(3)
                item(key = "podiumArtists") {
                    PodiumTagLabel(stringResource(R.string.home_top_artists))
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        items(
                            podium.size,
                            key = PodiumArtistKey({ it.name }, podium),
                            contentType = PodiumArtistContentType(PodiumArtistNoContentType, podium),
                        ) { index -> PodiumArtistItem(podium, index) }
                    }
                }
            }
            if (state.topAlbums.isNotEmpty()) {
                val podium = state.topAlbums.take(3)
                item(key = "podiumAlbums") {
                    PodiumTagLabel(stringResource(R.string.home_top_albums))
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        items(
                            podium.size,
                            key = PodiumAlbumKey({ "${it.name}|${it.artist}" }, podium),
                            contentType = PodiumAlbumContentType(PodiumAlbumNoContentType, podium),
                        ) { index -> PodiumAlbumItem(podium, index) }
                    }
                }
            }
            item(key = "sort") { SortModeRow(state.sortMode, remember(viewModel) { HomeSortModeAction(viewModel) }) }
            if (rows.isEmpty() && !state.isLoading) {
                item(key = "empty", content = `ComposableSingletons$HomeScreenKt`.`lambda$1036497841`)
            }
            items(rows.size, key = IndexedKeyFunction(::rowKey, rows), contentType = IndexedContentTypeFunction(rows)) { index ->
                HomeRowItem(rows, index, musicPlayer, queue, navigator, miniTrayRowIndex, menuTrack, mixMenu)
            }
            item(key = "more") {
                if (state.isLoadingMore) {
                    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { ExpressiveInlineLoadingIndicator() }
                }
            }
        }
    }
    menuTrack.value?.let { track ->
        HomeTrackMenu(track, mixMenu, navigator::openArtist, onDismiss = { menuTrack.value = null })
    }
}

/** The tracks of [rows] as a play queue, and each row's place in it (-1: not a track row). */
internal class HomeQueue(val tracks: List<PlayableTrack>, val indexByRow: IntArray)

internal fun playbackQueueOf(rows: List<HomeRow>): HomeQueue {
    val tracks = ArrayList<PlayableTrack>()
    val indexByRow = IntArray(rows.size) { i ->
        val row = rows[i]
        if (row is HomeRow.Track) {
            tracks += PlayableTrack(row.track.name, row.track.artist, artworkUrl = row.track.artworkUrl, videoId = row.track.videoId)
            tracks.size - 1
        } else {
            -1
        }
    }
    return HomeQueue(tracks, indexByRow)
}

private fun rowKey(index: Int, row: HomeRow): String = when (row) {
    is HomeRow.DateHeader -> "d:${row.label}"
    is HomeRow.Track -> "t:$index:${row.track.key}:${row.track.timestampMillis}"
    is HomeRow.Album -> "al:$index:${row.album.name}|${row.album.artist}"
    is HomeRow.Artist -> "ar:$index:${row.artist.name}"
}

/** Opens the tray of [rowIndex]; tapping the row whose tray is open closes it. */
internal fun selectMiniTrayRow(miniTrayRowIndex: MutableState<Int?>, rowIndex: Int) {
    miniTrayRowIndex.value = if (miniTrayRowIndex.value == rowIndex) null else rowIndex
}

internal fun setMenuTrack(menuTrack: MutableState<HomeTrack?>, track: HomeTrack) {
    menuTrack.value = track
}

/** Calls [onNearEnd] each time the last visible item comes within five of the list's end. */
internal suspend fun snapshotFlowNearEnd(listState: LazyListState, onNearEnd: () -> Unit) {
    snapshotFlow {
        val info = listState.layoutInfo
        val last = info.visibleItemsInfo.lastOrNull()?.index ?: 0
        info.totalItemsCount > 0 && last >= info.totalItemsCount - 5
    }.distinctUntilChanged().filter { it }.collect { onNearEnd() }
}

