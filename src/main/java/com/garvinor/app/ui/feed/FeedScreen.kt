package com.garvinor.app.ui.feed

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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AllInclusive
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Podcasts
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.data.feed.FeedQuickTile
import com.garvinor.app.data.local.HomeSection
import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.music.YouTubePlaylistSummary
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.TrackMenuSheet
import com.garvinor.app.ui.common.TrackMenuTarget
import com.garvinor.app.ui.common.TrackMiniTrayData

/**
 * The feed tab of the main shell: quick picks, mixes and the endless radio, charts, fresh finds,
 * the discover row, jump back in, heavy rotation, new releases, top albums and artists, friends and
 * the podcasts row. Sections hidden in settings are left out; an empty feed shows its loading or
 * error state.
 */
@Composable
fun FeedScreen(
    onOpenFriendProfile: (String, String, String?) -> Unit,
    onOpenFeedPlaylist: (String) -> Unit,
    onNavigateToDiscover: () -> Unit,
    onOpenNewReleases: () -> Unit,
    onOpenPodcasts: () -> Unit,
    onOpenPodcastShow: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    viewModel: FeedViewModel = hiltViewModel(),
    navBridge: ArtistAlbumNavBridgeFeed = hiltViewModel(),
) {
    val state: State<FeedUiState> = viewModel.uiState.collectAsStateWithLifecycle()
    val hidden by viewModel.hiddenSections.collectAsStateWithLifecycle()
    val discoveryTracks = viewModel.discoveryTracks.collectAsStateWithLifecycle()
    val playerState by viewModel.musicPlayer.state.collectAsState()
    val miniTrayTrack = remember { mutableStateOf<TrackMiniTrayData?>(null) }
    var menuTrack by remember { mutableStateOf<YouTubeMusicTrack?>(null) }
    val navigator = navBridge.navigator
    val ui = state.value
    val feed = ui.feedData
    fun shown(section: HomeSection) = section.id !in hidden

    val isEmpty = feed.charts.isEmpty() && feed.freshFinds.isEmpty() && feed.quickPicks.isEmpty() &&
        feed.mixes.isEmpty() && feed.friends.isEmpty() && feed.sections.isEmpty()
    if (isEmpty && (ui.isLoading || ui.error != null)) {
        Box(modifier.fillMaxSize().padding(contentPadding), contentAlignment = Alignment.Center) {
            if (ui.isLoading) {
                ExpressiveLoadingIndicator()
            } else {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(ui.error.orEmpty(), style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(24.dp))
                    Button(onClick = LoadFeedAction(viewModel)) { Text(stringResource(R.string.feed_retry)) }
                }
            }
        }
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (shown(HomeSection.QUICK_PICKS)) {
            val tiles = feed.quickTiles.distinctBy { it.title to it.playlistId }
            if (tiles.isNotEmpty()) {
                item(key = "quick_tiles") {
                    val content = remember(tiles, viewModel) { QuickTileItem(tiles, viewModel::playQuickTile) }
                    LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        items(
                            count = tiles.size,
                            key = QuickTileKey({ tile: FeedQuickTile -> "${tile.title}|${tile.playlistId}" }, tiles),
                            contentType = QuickTileType(QuickTileNullType, tiles),
                        ) { content(this, it) }
                    }
                }
            }
            if (feed.quickPicks.isNotEmpty()) {
                sectionHeader("quick_picks_header", R.string.feed_quick_picks)
                item(key = "quick_picks") {
                    QuickPicksRow(feed.quickPicks, viewModel, playerState.current?.videoId, playerState.isPlaying, miniTrayTrack) {
                        menuTrack = it
                    }
                }
            }
        }
        if (shown(HomeSection.MIXES)) {
            sectionHeader("mixes_header", R.string.feed_mixes)
            item(key = "mixes") {
                val mixes = feed.mixes
                val homeMixes = feed.homeMixes.distinctBy { it.id }
                val mixContent = remember(mixes, viewModel) { MixItemContent(mixes, viewModel) }
                LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    item(key = "endless_radio") {
                        FeedMediaCard(
                            title = stringResource(R.string.feed_endless_radio),
                            subtitle = stringResource(R.string.feed_endless_radio_subtitle),
                            artworkUrl = null,
                            placeholderIcon = Icons.Filled.AllInclusive,
                            onClick = remember(viewModel) { PlayInfiniteRadioAction(viewModel) },
                            lookUpArtwork = false,
                        )
                    }
                    items(
                        count = mixes.size,
                        key = MixKeyLookup({ "mix:" + (it as com.garvinor.app.data.feed.FeedMix).seed.videoId + it.title }, mixes),
                        contentType = MixContentTypeLookup(MixNullContentType, mixes),
                    ) { mixContent(this, it) }
                    items(count = homeMixes.size, key = { "home_mix:" + homeMixes[it].id }) { index ->
                        HomeMixCard(homeMixes[index], viewModel, onOpenFeedPlaylist)
                    }
                }
            }
        }
        if (shown(HomeSection.CHARTS) && feed.charts.isNotEmpty()) {
            sectionHeader("charts_header", R.string.feed_top_charts)
            item(key = "charts") {
                val charts = feed.charts
                val content = remember(charts, viewModel) { ChartTrackItem(charts, viewModel, miniTrayTrack) }
                LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(
                        count = charts.size,
                        key = ChartTrackIndexedKey({ index, track -> "$index:${track.videoId}" }, charts),
                        contentType = ChartTrackNullKey(charts),
                    ) { content(this, it) }
                }
            }
        }
        if (shown(HomeSection.FRESH_FINDS)) {
            if (feed.freshFinds.isNotEmpty()) {
                sectionHeader("fresh_header", R.string.feed_fresh_finds)
                item(key = "fresh_finds") {
                    val fresh = feed.freshFinds
                    val content = remember(fresh, viewModel) { FeedItemContent(fresh, viewModel, miniTrayTrack) }
                    LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(count = fresh.size, key = FeedItemKey({ index, _ -> index }, fresh), contentType = FeedItemType(fresh)) {
                            content(this, it)
                        }
                    }
                }
            }
            val discovery = discoveryTracks.value
            if (discovery.isNotEmpty()) {
                sectionHeader("discover_header", R.string.feed_discover, onNavigateToDiscover)
                item(key = "discover") {
                    val content = remember(discovery, viewModel) { FeedTrackItem(discovery, discoveryTracks, viewModel.musicPlayer) }
                    LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(
                            count = discovery.size,
                            key = FeedTrackIndexedKey({ index, _ -> index }, discovery),
                            contentType = FeedTrackIndexedContentType(discovery),
                        ) { content(this, it) }
                    }
                }
            }
        }
        if (shown(HomeSection.LOCAL_LIBRARY)) {
            if (feed.jumpBackIn.isNotEmpty()) {
                sectionHeader("jump_header", R.string.feed_jump_back_in)
                item(key = "jump_back_in") {
                    val recent = feed.jumpBackIn
                    val content = remember(recent, viewModel) { RecentTrackItemContent(recent, viewModel, state, miniTrayTrack) }
                    LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(count = recent.size, key = FeedIndexedKey({ index, _ -> index }, recent), contentType = FeedIndexedContentType(recent)) {
                            content(this, it)
                        }
                    }
                }
            }
            if (feed.heavyRotation.isNotEmpty()) {
                sectionHeader("heavy_header", R.string.feed_heavy_rotation)
                item(key = "heavy_rotation") {
                    val heavy = feed.heavyRotation
                    val content = remember(heavy, viewModel) { GeneratedTrackItem(heavy, viewModel, state, miniTrayTrack) }
                    LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(count = heavy.size, key = TrackKeyLookup({ index, _ -> index }, heavy), contentType = TrackNullContentType(heavy)) {
                            content(this, it)
                        }
                    }
                }
            }
        }
        feed.sections.forEachIndexed { sectionIndex, section ->
            if (section.items.isEmpty()) return@forEachIndexed
            item(key = "section_header:$sectionIndex") { SectionTitle(section.title, section.subtitle) }
            item(key = "section:$sectionIndex") {
                val content = remember(section, viewModel) { FeedScreenItemContent(section.items, viewModel, section, miniTrayTrack) }
                LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(count = section.items.size, contentType = FeedItemContentType(NullContentType, section.items)) {
                        content(this, it)
                    }
                }
            }
        }
        if (shown(HomeSection.NEW_RELEASES) && feed.newReleases.isNotEmpty()) {
            sectionHeader("releases_header", R.string.feed_new_releases, onOpenNewReleases)
            item(key = "new_releases") {
                val releases = feed.newReleases.distinctBy { it.id }
                val content = remember(releases, navigator) { FeedPlaylistItem(releases, navigator) }
                LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(count = releases.size, key = FeedItemKeyByItem({ (it as YouTubePlaylistSummary).id }, releases)) {
                        content(this, it)
                    }
                }
            }
        }
        if (shown(HomeSection.TOP_ALBUMS)) {
            if (feed.albums.isNotEmpty()) {
                sectionHeader("albums_header", R.string.feed_top_albums)
                item(key = "albums") {
                    val albums = feed.albums.distinctBy { it.title to it.artist }
                    val content = remember(albums, navigator) { AlbumItem(albums, navigator) }
                    LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(
                            count = albums.size,
                            key = AlbumItemKey({ "${it.title}|${it.artist}" }, albums),
                            contentType = AlbumItemContentType(NullContentType, albums),
                        ) { content(this, it) }
                    }
                }
            }
            if (feed.topArtists.isNotEmpty()) {
                sectionHeader("artists_header", R.string.feed_top_artists)
                item(key = "artists") {
                    val artists = feed.topArtists
                    val content = remember(artists, navigator) { ArtistItemContent(artists, navigator) }
                    LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(count = artists.size, key = ArtistKeyLookup({ index, _ -> index }, artists), contentType = ArtistNullContentType(artists)) {
                            content(this, it)
                        }
                    }
                }
            }
        }
        if (shown(HomeSection.FRIENDS) && feed.friends.isNotEmpty()) {
            sectionHeader("friends_header", R.string.feed_friends)
            item(key = "friends") {
                val friends = feed.friends.distinctBy { it.name }
                val content = remember(friends, onOpenFriendProfile) { FeedFriendItem(friends, onOpenFriendProfile) }
                LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(
                        count = friends.size,
                        key = FeedItemKeyByItem({ (it as FriendEntry).name }, friends),
                        contentType = FeedItemContentType(FeedNullKey, friends),
                    ) { content(this, it) }
                }
            }
        }
        val shelf = ui.podcastShelf
        if (shown(HomeSection.PODCASTS) && shelf != null) {
            sectionHeader("podcasts_header", R.string.feed_podcasts, onOpenPodcasts)
            item(key = "podcasts") {
                val shows = shelf.shows.distinctBy { it.showId }
                LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(count = shows.size, key = { "show:" + shows[it].showId }) { index ->
                        val show = shows[index]
                        FeedMediaCard(
                            title = show.title,
                            subtitle = show.publisher.orEmpty(),
                            artworkUrl = show.artworkUrl,
                            placeholderIcon = Icons.Filled.Podcasts,
                            onClick = { onOpenPodcastShow(show.showId) },
                        )
                    }
                }
            }
        }
        item(key = "bottom") { Spacer(Modifier.height(24.dp)) }
    }

    miniTrayTrack.value?.let { tray -> FeedMiniTray(tray) { miniTrayTrack.value = null } }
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

private val RowPadding = PaddingValues(horizontal = 16.dp)

/** Quick picks: columns of three tracks; a tap plays the whole list from that track. */
@Composable
private fun QuickPicksRow(
    picks: List<YouTubeMusicTrack>,
    viewModel: FeedViewModel,
    currentVideoId: String?,
    isPlaying: Boolean,
    miniTrayTrack: MutableState<TrackMiniTrayData?>,
    onMenuClick: (YouTubeMusicTrack) -> Unit,
) {
    val haptics = LocalHapticFeedback.current
    val columns = remember(picks) { picks.chunked(3) }
    val onTrackClick: (Int) -> Unit = remember(picks, viewModel) {
        { index -> viewModel.musicPlayer.playQueue(picks.map { it.toPlayableTrack() }, index, "Quick Picks") }
    }
    val onLongClick: (YouTubeMusicTrack, Int) -> Unit = remember(picks, viewModel) {
        { track, index ->
            miniTrayTrack.value = TrackMiniTrayData(
                title = track.title,
                artist = track.artist,
                album = track.album,
                artworkUrl = track.artworkUrl,
                videoId = track.videoId.ifBlank { null },
                sourceLabel = "Home",
                onPlay = { onTrackClick(index) },
            )
        }
    }
    val content = QuickPicksRowsItem(columns, 0.9f, currentVideoId, haptics, onLongClick, onTrackClick, onMenuClick, isPlaying)
    LazyRow(contentPadding = RowPadding, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        items(count = columns.size, key = FeedListKey({ index, _ -> index }, columns), contentType = FeedListType(columns)) {
            content(this, it)
        }
    }
}

/** A YouTube Music mix from the home page: a tap opens its page, the button plays it. */
@Composable
private fun HomeMixCard(mix: YouTubePlaylistSummary, viewModel: FeedViewModel, onOpenFeedPlaylist: (String) -> Unit) {
    FeedPlaylistCard(
        title = mix.title,
        subtitle = mix.author,
        artworkUrl = mix.artworkUrl,
        onPlay = { viewModel.playQuickTile(FeedQuickTile(mix.title, mix.author, mix.artworkUrl, mix.id)) },
        onOpen = { onOpenFeedPlaylist(mix.id) },
    )
}

private fun LazyListScope.sectionHeader(key: String, title: Int, onSeeAll: (() -> Unit)? = null) {
    item(key = key) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp, top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(title), style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            if (onSeeAll != null) {
                TextButton(onClick = onSeeAll) { Text(stringResource(R.string.feed_see_all)) }
            }
        }
    }
}

@Composable
private fun SectionTitle(title: String, subtitle: String?) {
    Column(Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp)) {
        Text(title, style = MaterialTheme.typography.titleLarge)
        if (!subtitle.isNullOrBlank()) {
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** The mini tray of a long-pressed track: its details, where it was picked, and Play. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FeedMiniTray(tray: TrackMiniTrayData, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            ArtworkImage(
                trackName = tray.title,
                artistName = tray.artist,
                artworkUrl = tray.artworkUrl,
                icon = Icons.Filled.MusicNote,
                modifier = Modifier.size(72.dp).clip(RoundedCornerShape(14.dp)),
            )
            Column(Modifier.weight(1f)) {
                Text(tray.title, style = MaterialTheme.typography.titleMedium, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(tray.artist, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                val album = tray.album
                if (!album.isNullOrBlank()) {
                    Text(album, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Text(tray.sourceLabel, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
            }
        }
        Button(
            onClick = { tray.onPlay(); onDismiss() },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
        ) { Text(stringResource(R.string.home_play)) }
    }
}
