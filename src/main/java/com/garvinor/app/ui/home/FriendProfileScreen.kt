package com.garvinor.app.ui.home

import android.content.Context
import android.text.format.DateUtils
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.repository.HomeArtistItem
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveGroupTrackRow
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.HeaderActionIcon
import com.garvinor.app.ui.common.StartMixMenuViewModel
import com.garvinor.app.ui.common.groupPositionFor
import com.garvinor.app.ui.player.LocalAddToPlaylist
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import java.text.NumberFormat

private val PERIODS = listOf(
    HomeRepository.PERIOD_OVERALL to R.string.fr_period_overall,
    HomeRepository.PERIOD_7DAY to R.string.fr_period_7day,
    HomeRepository.PERIOD_1MONTH to R.string.fr_period_1month,
    HomeRepository.PERIOD_3MONTH to R.string.fr_period_3month,
    HomeRepository.PERIOD_6MONTH to R.string.fr_period_6month,
    HomeRepository.PERIOD_12MONTH to R.string.fr_period_12month,
)

/**
 * A friend's profile (route Screen.FriendProfile): their numbers, and tabs for recent scrobbles,
 * top tracks and top artists (the top lists by period). Tracks play from the tapped one; an
 * artist opens through [onArtistClick]; a track goes to a playlist through the player's sheet. The
 * friend can be pinned to the stats tab.
 */
@Composable
fun FriendProfileScreen(
    username: String,
    displayName: String?,
    avatarUrl: String?,
    onBack: () -> Unit,
    onArtistClick: (String) -> Unit,
    viewModel: FriendProfileViewModel = hiltViewModel(),
) {
    LaunchedEffect(username) { viewModel.load(username) }
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state = uiState.value
    val context = LocalContext.current
    val menuTrack = remember { mutableStateOf<HomeTrack?>(null) }
    val mixMenu = hiltViewModel<StartMixMenuViewModel>()
    // The player's playlist sheet.
    val onAddToPlaylist = LocalAddToPlaylist.current

    Column(Modifier.fillMaxSize()) {
        ExpressiveHeader(
            title = displayName ?: username,
            subtitle = username.takeIf { displayName != null && it != displayName },
            onBack = onBack,
            actions = {
                HeaderActionIcon(Icons.Filled.AutoAwesome, stringResource(R.string.fr_mix_cd), viewModel::startMix)
                HeaderActionIcon(
                    if (state.isPinned) Icons.Filled.PushPin else Icons.Outlined.PushPin,
                    stringResource(if (state.isPinned) R.string.fr_unpin_cd else R.string.fr_pin_cd),
                    remember(viewModel) { TogglePinnedAction(viewModel) },
                )
            },
        )
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = remember(viewModel) { RefreshAction(viewModel) },
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = LocalMiniPlayerScrollClearance.current + 16.dp),
            ) {
                item(key = "profile") { FriendHeader(avatarUrl ?: state.stats?.avatarUrl, state) }
                state.error?.let { error -> item(key = "error") { ErrorRow(error, remember(viewModel) { RefreshAction(viewModel) }) } }
                item(key = "tabs") {
                    PrimaryTabRow(selectedTabIndex = state.tab.ordinal) {
                        val onTab = remember(viewModel) { SetTabAction(viewModel) }
                        FriendProfileTab.entries.forEach { tab ->
                            Tab(selected = tab == state.tab, onClick = { onTab(tab) }, text = { Text(stringResource(tab.labelRes)) })
                        }
                    }
                }
                if (state.tab != FriendProfileTab.RECENT) {
                    item(key = "periods") { PeriodRow(state.period, remember(viewModel) { SetPeriodAction(viewModel) }) }
                }
                if (state.isLoading || (state.isLoadingTop && state.tab != FriendProfileTab.RECENT)) {
                    item(key = "loading") { ExpressiveLoadingIndicator(Modifier.fillMaxWidth().padding(32.dp)) }
                }
                when (state.tab) {
                    FriendProfileTab.RECENT -> {
                        val recent = state.recentTracks
                        items(
                            recent.size,
                            key = FriendProfileItemKey({ i, t: HomeTrack -> "r:$i:${t.key}:${t.timestampMillis}" }, recent),
                            contentType = FriendProfileItemContentType(recent),
                        ) { i ->
                            val content: Function4<LazyItemScope, Int, Composer, Int, Unit> =
                                IndexedItemContent(recent, context, viewModel, uiState, onAddToPlaylist, menuTrack)
                            content.invoke(this, i, currentComposer, 0)
                        }
                    }
                    FriendProfileTab.TOP_TRACKS -> {
                        val tracks = state.topTracks
                        items(tracks.size, key = IndexedItemKey({ i, t: HomeTrack -> "t:$i:${t.key}" }, tracks), contentType = IndexedItemType(tracks)) { i ->
                            FriendProfileTrackItem(tracks, i, context, viewModel, tracks, onAddToPlaylist, menuTrack)
                        }
                    }
                    FriendProfileTab.TOP_ARTISTS -> {
                        val artists = state.topArtists
                        items(artists.size, key = IndexedItemKey2({ i, a: HomeArtistItem -> "a:$i:${a.name}" }, artists), contentType = IndexedItemType2(artists)) { i ->
                            FriendProfileArtistItem(artists, i, onArtistClick)
                        }
                    }
                }
            }
        }
    }
    menuTrack.value?.let { track ->
        HomeTrackMenu(track, mixMenu, onArtistClick, onAddToPlaylist, onDismiss = { menuTrack.value = null })
    }
}

@Composable
private fun FriendHeader(avatarUrl: String?, state: FriendProfileUiState) {
    val numbers = NumberFormat.getIntegerInstance()
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(72.dp).clip(CircleShape)) {
            ArtworkImage("", state.username, avatarUrl, Icons.Filled.Person, Modifier.fillMaxSize())
        }
        val stats = state.stats
        if (stats != null) {
            Column(Modifier.padding(start = 16.dp)) {
                Text(numbers.format(stats.scrobbles), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text(stringResource(R.string.home_scrobbles), color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(
                    "${numbers.format(stats.artistCount)} ${stringResource(R.string.home_artists)} · " +
                        "${numbers.format(stats.trackCount)} ${stringResource(R.string.home_tracks)}",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else if (state.isLoading) {
            ExpressiveInlineLoadingIndicator(Modifier.padding(start = 16.dp))
        }
    }
}

@Composable
private fun PeriodRow(selected: String, onSelect: (String) -> Unit) {
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(PERIODS.size) { i ->
            val (period, label) = PERIODS[i]
            FilterChip(selected = period == selected, onClick = { onSelect(period) }, label = { Text(stringResource(label)) })
        }
    }
}

/** "Now playing" for the track playing now (no time), else how long ago it was scrobbled. */
fun formatRelativeTime(context: Context, timestampMillis: Long?): String =
    if (timestampMillis == null) {
        context.getString(R.string.fr_now_playing)
    } else {
        DateUtils.getRelativeTimeSpanString(timestampMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
    }

/** A track of the friend's lists: artwork (or its rank), title, artist and [subtitle]; add to playlist and menu at the end. */
@Composable
fun FriendTrackRow(
    track: HomeTrack,
    subtitle: String?,
    rank: Int? = null,
    onClick: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onMenuClick: () -> Unit,
) {
    ExpressiveGroupTrackRow(
        title = track.name,
        supporting = listOfNotNull(track.artist, subtitle).joinToString(" · "),
        position = groupPositionFor(0, 1),
        onClick = onClick,
        onLongClick = onMenuClick,
        selected = track.isNowPlaying,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        leading = {
            if (rank != null) {
                Text("$rank", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            } else {
                ArtworkImage(track.name, track.artist, track.artworkUrl, Icons.Filled.MusicNote, Modifier.fillMaxSize())
            }
        },
        trailing = {
            Row {
                IconButton(onClick = onAddToPlaylist) {
                    Icon(Icons.AutoMirrored.Filled.PlaylistAdd, stringResource(R.string.fr_add_to_playlist_cd))
                }
                IconButton(onClick = onMenuClick) { Icon(Icons.Filled.MoreVert, stringResource(R.string.home_menu_cd)) }
            }
        },
    )
}

/** An artist of the friend's top list, with its rank and play count. */
@Composable
fun FriendArtistRow(artist: HomeArtistItem, rank: Int, onClick: () -> Unit) {
    ExpressiveGroupTrackRow(
        title = "$rank. ${artist.name}",
        supporting = if (artist.playCount > 0) stringResource(R.string.fr_badge_plays, artist.playCount.toInt()) else "",
        position = groupPositionFor(0, 1),
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        leading = { ArtworkImage("", artist.name, artist.artworkUrl, Icons.Filled.Person, Modifier.fillMaxSize()) },
    )
}
