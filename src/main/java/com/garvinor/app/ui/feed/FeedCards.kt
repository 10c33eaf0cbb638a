package com.garvinor.app.ui.feed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvinor.app.R
import com.garvinor.app.data.feed.FeedArtist
import com.garvinor.app.data.feed.FeedQuickTile
import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.data.model.RecentTrack
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.ui.common.ArtworkImage
import androidx.compose.ui.res.stringResource

private val CardWidth = 148.dp

/**
 * A square-artwork card of a feed row: a tap runs [onClick], a long press [onLongClick] (the mini
 * tray), and the round button on the artwork [onMenuClick]; [badgeText] marks the artwork. A card that
 * names no track ([lookUpArtwork] false) keeps its icon: no artwork is looked up by its texts.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun FeedMediaCard(
    title: String,
    subtitle: String,
    artworkUrl: String?,
    placeholderIcon: ImageVector,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    onMenuClick: (() -> Unit)? = null,
    badgeText: String? = null,
    lookUpArtwork: Boolean = true,
) {
    Column(
        modifier = Modifier
            .width(CardWidth)
            .clip(RoundedCornerShape(16.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
    ) {
        Box {
            ArtworkImage(
                trackName = if (lookUpArtwork) title else "",
                artistName = subtitle,
                artworkUrl = artworkUrl,
                icon = placeholderIcon,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(16.dp)),
            )
            if (badgeText != null) {
                Text(
                    text = badgeText,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(8.dp)
                        .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                )
            }
            if (onMenuClick != null) {
                FilledTonalIconButton(
                    onClick = onMenuClick,
                    modifier = Modifier.align(Alignment.BottomEnd).padding(6.dp).size(36.dp),
                ) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = stringResource(R.string.home_play))
                }
            }
        }
        CardTexts(title, subtitle)
    }
}

@Composable
private fun CardTexts(title: String, subtitle: String?) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleSmall,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.padding(top = 8.dp, start = 2.dp, end = 2.dp),
    )
    if (!subtitle.isNullOrBlank()) {
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 2.dp),
        )
    }
}

/** A playlist or mix: a tap opens it ([onOpen]), the button plays it ([onPlay]). */
@Composable
internal fun FeedPlaylistCard(
    title: String,
    subtitle: String?,
    artworkUrl: String?,
    onPlay: () -> Unit,
    onOpen: () -> Unit,
) {
    FeedMediaCard(
        title = title,
        subtitle = subtitle.orEmpty(),
        artworkUrl = artworkUrl,
        placeholderIcon = Icons.AutoMirrored.Filled.QueueMusic,
        onClick = onOpen,
        onMenuClick = onPlay,
    )
}

/** A chart row entry: its rank beside the artwork; a tap plays, a long press opens the mini tray. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ChartTrackCard(
    rank: Int,
    track: YouTubeMusicTrack,
    onPlay: () -> Unit,
    onInfo: () -> Unit,
) {
    Row(
        modifier = Modifier
            .width(280.dp)
            .clip(RoundedCornerShape(16.dp))
            .combinedClickable(onClick = onPlay, onLongClick = onInfo)
            .padding(6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = rank.toString(),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.width(32.dp),
        )
        ArtworkImage(
            trackName = track.title,
            artistName = track.artist,
            artworkUrl = track.artworkUrl,
            icon = Icons.Filled.MusicNote,
            modifier = Modifier.size(52.dp).clip(RoundedCornerShape(10.dp)),
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(track.title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                track.artist,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A round artist portrait; the first three of the row carry a badge. */
@Composable
internal fun ArtistAvatarCard(
    artist: FeedArtist,
    onOpen: () -> Unit,
    showRankBadge: Boolean,
) {
    Column(
        modifier = Modifier.width(112.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onOpen),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            ArtworkImage(
                trackName = artist.name,
                artistName = artist.name,
                artworkUrl = artist.artworkUrl,
                icon = Icons.Filled.Person,
                modifier = Modifier.size(104.dp).clip(CircleShape),
            )
            if (showRankBadge) {
                Icon(
                    Icons.Filled.Star,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .background(MaterialTheme.colorScheme.primary, CircleShape)
                        .padding(4.dp)
                        .size(16.dp),
                )
            }
        }
        Text(artist.name, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp))
    }
}

/** A friend's avatar and name; a tap opens the friend's profile. */
@Composable
internal fun FriendAvatarCard(entry: FriendEntry, onClick: () -> Unit) {
    Column(
        modifier = Modifier.width(88.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ArtworkImage(
            trackName = entry.displayName,
            artistName = entry.name,
            artworkUrl = entry.avatarUrl.ifBlank { null },
            icon = Icons.Filled.Person,
            modifier = Modifier.size(72.dp).clip(CircleShape),
        )
        Text(entry.displayName, style = MaterialTheme.typography.labelMedium, maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp))
    }
}

/** A track from the Last.fm history: a tap plays from it, a long press opens the mini tray. */
@Composable
internal fun RecentTrackCard(recentTrack: RecentTrack, onPlay: () -> Unit, onOpen: () -> Unit) {
    FeedMediaCard(
        title = recentTrack.name,
        subtitle = recentTrack.artist.displayName,
        artworkUrl = recentTrack.artworkUrl,
        placeholderIcon = Icons.Filled.History,
        onClick = onPlay,
        onLongClick = onOpen,
    )
}

/** A shortcut tile at the top of the feed. */
@Composable
internal fun QuickTileCard(tile: FeedQuickTile, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        modifier = Modifier.width(200.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ArtworkImage(
                trackName = tile.title,
                artistName = tile.subtitle.orEmpty(),
                artworkUrl = tile.artworkUrl,
                icon = Icons.AutoMirrored.Filled.QueueMusic,
                modifier = Modifier.size(56.dp),
            )
            Column(modifier = Modifier.padding(horizontal = 10.dp)) {
                Text(tile.title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (!tile.subtitle.isNullOrBlank()) {
                    Text(tile.subtitle, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}

/**
 * One quick pick inside its row: artwork, title and artist, the playing mark when it is the
 * current track, and the menu button.
 */
@Composable
internal fun QuickPicksMenuContent(
    onMenuClick: (YouTubeMusicTrack) -> Unit,
    track: YouTubeMusicTrack,
    playing: Boolean,
    isPlaying: Boolean,
) {
    Row(
        modifier = Modifier.padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ArtworkImage(
            trackName = track.title,
            artistName = track.artist,
            artworkUrl = track.artworkUrl,
            icon = Icons.Filled.MusicNote,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)),
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                track.title,
                style = MaterialTheme.typography.titleSmall,
                color = if (playing) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                track.artist,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The current track is marked; the mark is dimmed while playback is paused.
        if (playing) {
            Icon(
                Icons.Filled.Equalizer,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary.copy(alpha = if (isPlaying) 1f else 0.5f),
                modifier = Modifier.size(20.dp),
            )
        }
        IconButton(onClick = QuickPicksMenuClickAction(onMenuClick, track)) {
            QuickPicksMoreIcon(track)
        }
    }
}
