package com.garvinor.app.ui.home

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garvinor.app.R
import com.garvinor.app.data.repository.HomeAlbum
import com.garvinor.app.data.repository.HomeArtistItem
import com.garvinor.app.data.repository.HomeSortMode
import com.garvinor.app.data.repository.HomeStats
import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveGroupTrackRow
import com.garvinor.app.ui.common.GroupPosition
import com.garvinor.app.ui.common.StartMixMenuViewModel
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import java.text.NumberFormat

/** The banner a profile without Last.fm shows above its numbers. */
@Composable
internal fun LocalProfileBanner() {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.secondaryContainer,
        content = `ComposableSingletons$HomeScreenKt`.`lambda$699115197`,
    )
}

@Composable
internal fun HomeRowItem(
    rows: List<HomeRow>,
    index: Int,
    musicPlayer: MusicPlayer,
    queue: HomeQueue,
    navigator: ArtistAlbumNavigator,
    miniTrayRowIndex: MutableState<Int?>,
    menuTrack: MutableState<HomeTrack?>,
    mixMenu: StartMixMenuViewModel,
) {
    when (val row = rows[index]) {
        is HomeRow.DateHeader -> DateHeaderRow(row.label)
        is HomeRow.Track -> Column {
            TrackRow(
                track = row.track,
                badge = row.badge,
                onClick = remember(index) { MiniTrayRowAction(index, miniTrayRowIndex) },
                onMenu = remember(row) { MenuTrackAction(row, menuTrack) },
            )
            if (miniTrayRowIndex.value == index) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    FilledTonalButton(
                        onClick = { mixMenu.startMix(row.track.name, row.track.artist) },
                        content = `ComposableSingletons$HomeScreenKt`.`lambda$206658476`,
                    )
                    FilledTonalButton(
                        onClick = remember(musicPlayer, queue, index) { PlayQueueAction(musicPlayer, queue.tracks, queue.indexByRow, index) },
                        content = `ComposableSingletons$HomeScreenKt`.`lambda$327487658`,
                    )
                }
            }
        }
        is HomeRow.Album -> AlbumRow(row.album, row.badge, onClick = remember(navigator, row) { OpenAlbumAction(navigator, row) })
        is HomeRow.Artist -> ArtistRow(row.artist, row.badge, onClick = remember(navigator, row) { OpenArtistRowAction(navigator, row) })
    }
}

@Composable
internal fun DateHeaderRow(label: String) {
    Text(
        text = label,
        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, top = 14.dp, bottom = 6.dp),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
    )
}

@Composable
private fun BadgeText(badge: Int?) {
    if (badge != null) {
        Text(
            text = stringResource(R.string.fr_badge_plays, badge),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
internal fun TrackRow(track: HomeTrack, badge: Int?, onClick: () -> Unit, onMenu: () -> Unit) {
    ExpressiveGroupTrackRow(
        title = track.name,
        supporting = track.artist,
        position = GroupPosition.SINGLE,
        onClick = onClick,
        onLongClick = onMenu,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        leading = { ArtworkImage(track.name, track.artist, track.artworkUrl, Icons.Filled.MusicNote, Modifier.fillMaxSize()) },
        trailing = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                BadgeText(badge)
                IconButton(onClick = onMenu) { Icon(Icons.Filled.MoreVert, stringResource(R.string.home_menu_cd)) }
            }
        },
    )
}

@Composable
internal fun AlbumRow(album: HomeAlbum, badge: Int?, onClick: () -> Unit) {
    ExpressiveGroupTrackRow(
        title = album.name,
        supporting = album.artist,
        position = GroupPosition.SINGLE,
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        leading = { ArtworkImage(album.name, album.artist, album.artworkUrl, Icons.Filled.Album, Modifier.fillMaxSize()) },
        trailing = { BadgeText(badge) },
    )
}

@Composable
internal fun ArtistRow(artist: HomeArtistItem, badge: Int?, onClick: () -> Unit) {
    ExpressiveGroupTrackRow(
        title = artist.name,
        supporting = "",
        position = GroupPosition.SINGLE,
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        leading = { ArtworkImage("", artist.name, artist.artworkUrl, Icons.Filled.Person, Modifier.fillMaxSize()) },
        trailing = { BadgeText(badge) },
    )
}

/** A podium card: one of the top three artists; a tap opens the artist. */
@Composable
fun ArtistPodiumCard(artist: HomeArtistItem) {
    val navigator = hiltViewModel<ArtistAlbumNavBridgeHome>().navigator
    PodiumCard(artist.name, null, artist.playCount, onClick = { navigator.openArtist(artist.name) }) {
        ArtworkImage("", artist.name, artist.artworkUrl, Icons.Filled.Person, Modifier.fillMaxSize())
    }
}

/** A podium card: one of the top three albums; a tap opens the album. */
@Composable
fun AlbumPodiumCard(album: HomeAlbum) {
    val navigator = hiltViewModel<ArtistAlbumNavBridgeHome>().navigator
    PodiumCard(album.name, album.artist, album.playCount, onClick = { navigator.openAlbum(album.name, album.artist) }) {
        ArtworkImage(album.name, album.artist, album.artworkUrl, Icons.Filled.Album, Modifier.fillMaxSize())
    }
}

@Composable
private fun PodiumCard(title: String, subtitle: String?, plays: Long, onClick: () -> Unit, artwork: @Composable () -> Unit) {
    Column(modifier = Modifier.width(132.dp).clip(RoundedCornerShape(20.dp)).clickable(onClick = onClick).padding(6.dp)) {
        Box(Modifier.size(120.dp).clip(RoundedCornerShape(18.dp))) { artwork() }
        Spacer(Modifier.height(6.dp))
        Text(title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (!subtitle.isNullOrBlank()) {
            Text(subtitle, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        if (plays > 0) BadgeText(plays.toInt())
    }
}

/** Scrobbles, the estimated listening time (counting on while a track plays) and the distinct counts. */
@Composable
internal fun StatsCard(stats: HomeStats, elapsedSeconds: Long) {
    val numbers = NumberFormat.getIntegerInstance()
    val seconds = stats.timerBaseSeconds + elapsedSeconds
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(numbers.format(stats.scrobbles), style = MaterialTheme.typography.displaySmall, fontWeight = FontWeight.Bold)
            Text(stringResource(R.string.home_scrobbles), color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(
                stringResource(R.string.home_listening_time, seconds / 3600, seconds % 3600 / 60, seconds % 60),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(top = 8.dp),
            )
            Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                StatNumber(numbers.format(stats.trackCount), stringResource(R.string.home_tracks))
                StatNumber(numbers.format(stats.artistCount), stringResource(R.string.home_artists))
                StatNumber(numbers.format(stats.albumCount), stringResource(R.string.home_albums))
            }
        }
    }
}

@Composable
private fun StatNumber(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
        Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
internal fun PinnedFriendsRow(pinned: List<String>, onOpenFriendProfile: (String, String?, String?) -> Unit) {
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(pinned.size, key = { pinned[it] }) { i ->
            FilterChip(
                selected = false,
                onClick = { onOpenFriendProfile(pinned[i], null, null) },
                label = { Text(pinned[i]) },
                leadingIcon = { Icon(Icons.Filled.Person, null, Modifier.size(18.dp)) },
            )
        }
    }
}

@Composable
internal fun NowPlayingCard(track: HomeTrack, onMenu: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(64.dp).clip(RoundedCornerShape(16.dp))) {
                ArtworkImage(track.name, track.artist, track.artworkUrl, Icons.Filled.MusicNote, Modifier.fillMaxSize())
            }
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Surface(shape = CircleShape, color = MaterialTheme.colorScheme.primary, content = `ComposableSingletons$HomeScreenKt`.`lambda$976677213`)
                Text(track.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(track.artist, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            IconButton(onClick = onMenu, content = `ComposableSingletons$HomeScreenKt`.`lambda$920612448`)
        }
    }
}

@Composable
internal fun GenresCard(onOpenGenres: () -> Unit) {
    Surface(
        onClick = onOpenGenres,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.tertiaryContainer,
    ) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.home_genres), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            FilledIconButton(onClick = onOpenGenres, content = `ComposableSingletons$HomeScreenKt`.`lambda$1689206691`)
        }
    }
}

@Composable
internal fun SortModeRow(selected: HomeSortMode, onSelect: (HomeSortMode) -> Unit) {
    val labels = mapOf(
        HomeSortMode.RECENT to R.string.home_sort_recent,
        HomeSortMode.MOST_PLAYED to R.string.home_sort_most_played,
        HomeSortMode.LAST_7_DAYS to R.string.home_sort_7_days,
        HomeSortMode.LAST_30_DAYS to R.string.home_sort_30_days,
        HomeSortMode.TOP_ALBUMS to R.string.home_sort_albums,
        HomeSortMode.TOP_ARTISTS to R.string.home_sort_artists,
    )
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(HomeSortMode.entries.size) { i ->
            val mode = HomeSortMode.entries[i]
            FilterChip(selected = mode == selected, onClick = { onSelect(mode) }, label = { Text(stringResource(labels.getValue(mode))) })
        }
    }
}

@Composable
internal fun ErrorRow(message: String, onRetry: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(message, Modifier.weight(1f), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        TextButton(onClick = onRetry) { Text(stringResource(R.string.home_retry)) }
    }
}

/** The menu of a track: start a mix from it, add it to a playlist (where offered), or open its artist. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeTrackMenu(
    track: HomeTrack,
    mixMenu: StartMixMenuViewModel,
    onArtistClick: (String) -> Unit,
    onAddToPlaylist: ((PlayableTrack) -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        ListItem(headlineContent = { Text(track.name) }, supportingContent = { Text(track.artist) })
        ListItem(
            headlineContent = { Text(stringResource(R.string.home_start_mix)) },
            modifier = Modifier.clickable { mixMenu.startMix(track.name, track.artist); onDismiss() },
        )
        if (onAddToPlaylist != null) ListItem(
            headlineContent = { Text(stringResource(R.string.fr_add_to_playlist_cd)) },
            modifier = Modifier.clickable {
                AddRecentTrackToPlaylistAction(onAddToPlaylist, track)()
                onDismiss()
            },
        )
        ListItem(
            headlineContent = { Text(stringResource(R.string.home_open_artist)) },
            modifier = Modifier.clickable { onArtistClick(track.artist); onDismiss() },
        )
        Spacer(Modifier.height(24.dp))
    }
}
