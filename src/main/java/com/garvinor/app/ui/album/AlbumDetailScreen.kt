package com.garvinor.app.ui.album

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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.LibraryAdd
import androidx.compose.material.icons.filled.LibraryAddCheck
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.data.model.AlbumPageData
import com.garvinor.app.data.model.ArtistAlbumItem
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.PlaybackState
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.TrackMenuSheet
import com.garvinor.app.ui.common.TrackMenuTarget
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.common.safeDrawingBottomPadding
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance
import com.garvinor.app.ui.player.LocalMusicPlayer
import com.garvinor.app.util.ArtistHelper

/**
 * The album page (`Screen.AlbumDetail`): artwork, title, artist, play/shuffle/save; the tracks;
 * "About this Album"; and "More by" the artist.
 */
@Composable
fun AlbumDetailScreen(
    initialTitle: String,
    initialArtist: String,
    initialAlbumId: String?,
    onBack: () -> Unit,
    onArtistClick: (String, String?) -> Unit,
    onAlbumClick: (String, String, String?) -> Unit,
    viewModel: AlbumViewModel = hiltViewModel(),
) {
    LaunchedEffect(initialTitle, initialArtist, initialAlbumId) {
        viewModel.loadAlbum(initialTitle, initialArtist, initialAlbumId)
    }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.statusBarsPadding().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = ComposableSingletonsAlbumDetailScreenKt.lambdaNeg1782367070)
        }
        when (val current = state) {
            AlbumUiState.Loading -> ExpressiveLoadingIndicator(Modifier.fillMaxSize(), label = initialTitle.ifBlank { null })
            is AlbumUiState.Error -> Column(
                Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(current.message, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.height(16.dp))
                Button(onClick = viewModel::retry, content = ComposableSingletonsAlbumDetailScreenKt.lambda1959053742)
            }
            is AlbumUiState.Success -> AlbumPage(current.data, viewModel, onArtistClick, onAlbumClick)
        }
    }
}

@Composable
private fun AlbumPage(
    data: AlbumPageData,
    viewModel: AlbumViewModel,
    onArtistClick: (String, String?) -> Unit,
    onAlbumClick: (String, String, String?) -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    val playbackState = LocalMusicPlayer.current.chromeState.collectAsStateWithLifecycle()
    val selectedTrackMenu = remember { mutableStateOf<PlayableTrack?>(null) }
    val tracks = data.tracks
    val trackContent = AlbumTrackItemContent(tracks, haptic, viewModel, playbackState, data, selectedTrackMenu)
    val otherContent = AlbumOtherAlbumItemContent(data.otherAlbums, onAlbumClick, data)

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 20.dp, end = 20.dp,
            bottom = 24.dp + LocalMiniPlayerScrollClearance.current + safeDrawingBottomPadding(),
        ),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        item(key = "album_hero") { AlbumHero(data, viewModel, playbackState, onArtistClick) }
        item(key = "tracklist_header") {
            Row(
                Modifier.fillMaxWidth().adaptiveContentWidth(860.dp).padding(top = 8.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Tracks", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text("${tracks.size} songs", color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium)
            }
        }
        if (tracks.isEmpty()) {
            item(key = "album_empty", content = ComposableSingletonsAlbumDetailScreenKt.lambda717410027)
        } else {
            items(tracks.size, key = { index -> "track:$index:${tracks[index].videoId ?: tracks[index].title}" },
                contentType = AlbumTrackContentType(tracks)) { index -> trackContent(this, index) }
        }
        val description = data.description
        if (!description.isNullOrBlank()) {
            item(key = "album_description") {
                Card(Modifier.fillMaxWidth().padding(top = 10.dp), shape = RoundedCornerShape(20.dp)) {
                    Column(Modifier.padding(16.dp)) {
                        Text("About this Album", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(6.dp))
                        Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
        if (data.otherAlbums.isNotEmpty()) {
            item(key = "other_albums_header") {
                Text("More by ${data.artistName}", modifier = Modifier.padding(top = 10.dp), fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge)
            }
            item(key = "other_albums_row") {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    items(data.otherAlbums.size,
                        key = AlbumItemKey({ album -> "other:${album.browseId}:${album.title}" }, data.otherAlbums),
                        contentType = AlbumItemContentType(AlbumItemDefaultContentType, data.otherAlbums)) { index ->
                        otherContent(this, index)
                    }
                }
            }
        }
    }

    selectedTrackMenu.value?.let { track ->
        TrackMenuSheet(
            target = TrackMenuTarget.Track(track.title, track.artist, track.videoId?.let { "https://music.youtube.com/watch?v=$it" }),
            onDismiss = { selectedTrackMenu.value = null },
            album = track.album ?: data.title,
            artworkUrl = track.artworkUrl ?: data.artworkUrl,
            videoId = track.videoId,
            durationMs = track.durationMs,
        )
    }
}

@Composable
private fun AlbumHero(
    data: AlbumPageData,
    viewModel: AlbumViewModel,
    playbackState: State<PlaybackState>,
    onArtistClick: (String, String?) -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    val save by viewModel.saveState.collectAsStateWithLifecycle()
    // The album counts as playing when the current track is one of its tracks.
    val playing = playbackState.value.let { chrome ->
        chrome.isPlaying && data.tracks.any { it.title.equals(chrome.current?.title, ignoreCase = true) } &&
            chrome.current?.album.let { it == null || it.equals(data.title, ignoreCase = true) }
    }
    Column(
        Modifier.fillMaxWidth().adaptiveContentWidth(860.dp).padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(240.dp).clip(RoundedCornerShape(24.dp))) {
            ArtworkImage(data.title, data.artistName, data.artworkUrl, Icons.Filled.Album, Modifier.fillMaxSize())
        }
        Spacer(Modifier.height(16.dp))
        Text(data.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Text(
            listOfNotNull(data.artistName.takeIf { it.isNotBlank() }, data.year).joinToString(" • "),
            modifier = Modifier.clickable(enabled = data.artistName.isNotBlank()) {
                onArtistClick(ArtistHelper.primaryArtist(data.artistName), null)
            },
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(14.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Button(
                onClick = { haptic.performHapticFeedback(HapticFeedbackType.LongPress); viewModel.playAll() },
                enabled = data.tracks.isNotEmpty(),
            ) {
                if (playing) {
                    ComposableSingletonsAlbumDetailScreenKt.lambdaNeg375204300()
                } else {
                    ComposableSingletonsAlbumDetailScreenKt.lambda583790994()
                }
                Spacer(Modifier.width(6.dp))
                Text(androidx.compose.ui.res.stringResource(com.garvinor.app.R.string.dl_play_cd))
            }
            FilledTonalIconButton(
                onClick = { haptic.performHapticFeedback(HapticFeedbackType.LongPress); viewModel.shufflePlay() },
                enabled = data.tracks.isNotEmpty(),
                content = ComposableSingletonsAlbumDetailScreenKt.lambdaNeg1064975978,
            )
            FilledTonalIconButton(
                onClick = { haptic.performHapticFeedback(HapticFeedbackType.LongPress); viewModel.saveToLibrary() },
                enabled = data.tracks.isNotEmpty() && !save.isSaving,
            ) {
                when {
                    save.isSaving -> ExpressiveInlineLoadingIndicator(size = 20.dp)
                    save.savedToLibrary -> Icon(Icons.Filled.LibraryAddCheck, contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary)
                    else -> Icon(Icons.Filled.LibraryAdd, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                }
            }
        }
        save.saveError?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Another album by the artist: artwork with the year, title and kind. */
@Composable
internal fun AlbumCard(album: ArtistAlbumItem, onClick: () -> Unit) {
    Column(Modifier.width(140.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick)) {
        Box(Modifier.size(130.dp).clip(RoundedCornerShape(16.dp))) {
            ArtworkImage(album.title, "", album.artworkUrl, Icons.Filled.Album, Modifier.fillMaxSize())
            val year = album.year
            // Null and blank years both skip the badge.
            if (!year.isNullOrBlank()) {
                Surface(Modifier.align(Alignment.BottomStart).padding(6.dp), shape = RoundedCornerShape(8.dp),
                    color = Color.Black.copy(alpha = 0.65f)) {
                    Text(year, Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color = Color.White,
                        fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(album.title, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1,
            style = MaterialTheme.typography.bodyMedium)
        Text(album.type ?: "Album", color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1,
            style = MaterialTheme.typography.labelSmall)
    }
}
