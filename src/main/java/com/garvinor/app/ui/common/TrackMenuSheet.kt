package com.garvinor.app.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R

/**
 * The long-press menu of a track, artist or album ([TrackMenuTarget]). It opens the artist or
 * album page ([ArtistAlbumMenuViewModel]), starts a mix ([StartMixMenuViewModel]), downloads a
 * track and shows its download state ([DownloadMenuViewModel]), and keeps a track out of
 * recommendations ([RecommendationExclusionMenuViewModel]). The optional details go with a
 * download. Each action closes the sheet.
 */
@Composable
fun TrackMenuSheet(
    target: TrackMenuTarget,
    onDismiss: () -> Unit,
    album: String? = null,
    artworkUrl: String? = null,
    videoId: String? = null,
    durationMs: Long? = null,
) {
    val navigation: ArtistAlbumMenuViewModel = hiltViewModel()
    val mixes: StartMixMenuViewModel = hiltViewModel()
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(bottom = 24.dp)) {
            val (title, subtitle) = when (target) {
                is TrackMenuTarget.Track -> target.title to target.artist
                is TrackMenuTarget.Album -> target.title to target.artist
                is TrackMenuTarget.Artist -> target.name to ""
            }
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 24.dp),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Spacer(Modifier.height(8.dp))
            val act: (() -> Unit) -> () -> Unit = { action -> { action(); onDismiss() } }
            when (target) {
                is TrackMenuTarget.Track -> {
                    MenuRow(Icons.Filled.Person, stringResource(R.string.menu_go_to_artist), act { navigation.openArtist(target.artist) })
                    if (!album.isNullOrBlank()) {
                        MenuRow(Icons.Filled.Album, stringResource(R.string.menu_go_to_album), act { navigation.openAlbum(album, target.artist) })
                    }
                    MenuRow(Icons.Filled.AutoAwesome, stringResource(R.string.menu_start_mix), act { mixes.startMix(target.title, target.artist) })
                    ExploreGenreMenuRow(target.title, target.artist, onDismiss)
                    DownloadRow(target, album, artworkUrl, videoId, durationMs, onDismiss)
                    val exclusions: RecommendationExclusionMenuViewModel = hiltViewModel()
                    MenuRow(Icons.Filled.Block, stringResource(R.string.menu_exclude), act { exclusions.exclude(target.title, target.artist) })
                }
                is TrackMenuTarget.Album -> {
                    MenuRow(Icons.Filled.Album, stringResource(R.string.menu_open_album), act { navigation.openAlbum(target.title, target.artist) })
                    if (target.artist.isNotBlank()) {
                        MenuRow(Icons.Filled.Person, stringResource(R.string.menu_go_to_artist), act { navigation.openArtist(target.artist) })
                    }
                }
                is TrackMenuTarget.Artist -> {
                    MenuRow(Icons.Filled.Person, stringResource(R.string.menu_open_artist), act { navigation.openArtist(target.name) })
                    MenuRow(Icons.Filled.AutoAwesome, stringResource(R.string.menu_start_artist_mix), act { mixes.startArtistMix(target.name) })
                }
            }
        }
    }
}

/** Download row: offers the download until the track is downloading or downloaded, then shows which. */
@Composable
private fun DownloadRow(
    track: TrackMenuTarget.Track,
    album: String?,
    artworkUrl: String?,
    videoId: String?,
    durationMs: Long?,
    onDismiss: () -> Unit,
) {
    val downloads: DownloadMenuViewModel = hiltViewModel()
    val active by downloads.activeDownloads.collectAsStateWithLifecycle()
    var status by remember(track) { mutableStateOf(TrackDownloadStatus.NOT_DOWNLOADED) }
    // Checked again whenever the manager's running downloads change, so the row follows a download
    // that finishes while the sheet is open.
    LaunchedEffect(track, active) { status = downloads.checkStatus(track.title, track.artist) }
    when (status) {
        TrackDownloadStatus.NOT_DOWNLOADED -> MenuRow(Icons.Filled.Download, stringResource(R.string.menu_download)) {
            downloads.download(track.title, track.artist, album, artworkUrl, videoId, durationMs)
            onDismiss()
        }
        TrackDownloadStatus.DOWNLOADING -> MenuRow(Icons.Filled.Download, stringResource(R.string.menu_downloading), null)
        TrackDownloadStatus.DOWNLOADED -> MenuRow(Icons.Filled.DownloadDone, stringResource(R.string.menu_downloaded), null)
    }
}

@Composable
private fun MenuRow(icon: ImageVector, label: String, onClick: (() -> Unit)?) {
    ListItem(
        headlineContent = { Text(label) },
        leadingContent = { Icon(icon, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
        modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier,
    )
}
