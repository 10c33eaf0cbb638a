package com.garvinor.app.ui.artist

import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.garvinor.app.data.model.ArtistAlbumItem
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.data.model.ArtistSummaryItem
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.EdgeToEdgeDialogWindow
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
 * The artist page (`Screen.ArtistDetail`): hero with artwork (or the "Artist Motion" canvas), play,
 * shuffle and radio; genres and bio; top songs; albums; singles; similar artists.
 */
@Composable
fun ArtistDetailScreen(
    artistId: String?,
    artistName: String,
    onBack: () -> Unit,
    onAlbumClick: (String, String, String?) -> Unit,
    onArtistClick: (String, String?) -> Unit,
    viewModel: ArtistViewModel = hiltViewModel(),
    genreBridge: ArtistDetailGenreBridge = hiltViewModel(),
) {
    LaunchedEffect(artistName, artistId) { viewModel.loadArtist(artistName, artistId) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Box(Modifier.fillMaxSize()) {
        when (val current = state) {
            ArtistUiState.Loading -> ArtistLoading(artistName, onBack)
            is ArtistUiState.Error -> ArtistErrorContent(current.message, onBack, viewModel::retry)
            is ArtistUiState.Success -> ArtistPage(
                data = current.data,
                isComplete = current.isComplete,
                viewModel = viewModel,
                onBack = onBack,
                onOpenAlbum = onAlbumClick,
                onOpenArtist = { artist -> onArtistClick(artist.name, artist.browseId.takeIf { it.isNotBlank() }) },
                onExploreGenre = genreBridge::explore,
            )
        }
    }
}

@Composable
private fun ArtistLoading(artistName: String, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        IconButton(onClick = onBack, content = ComposableSingletonsArtistDetailScreen.`lambda-13`)
        ExpressiveLoadingIndicator(Modifier.fillMaxSize(), label = artistName.ifBlank { null })
    }
}

@Composable
private fun ArtistErrorContent(message: String, onBack: () -> Unit, onRetry: () -> Unit) {
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        IconButton(onClick = onBack, content = ComposableSingletonsArtistDetailScreen.`lambda-13`)
        Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ComposableSingletonsArtistDetailScreen.`lambda-2`()
            Spacer(Modifier.height(16.dp))
            Text(message, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(16.dp))
            Button(onClick = onRetry) { ComposableSingletonsArtistDetailScreen.`lambda-1`(this) }
        }
    }
}

@Composable
private fun ArtistPage(
    data: ArtistPageData,
    isComplete: Boolean,
    viewModel: ArtistViewModel,
    onBack: () -> Unit,
    onOpenAlbum: (String, String, String) -> Unit,
    onOpenArtist: (ArtistSummaryItem) -> Unit,
    onExploreGenre: (String) -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    val playbackState = LocalMusicPlayer.current.chromeState.collectAsStateWithLifecycle()
    val motionUrl by viewModel.artistMotionUrl.collectAsStateWithLifecycle()
    val selectedTrackMenu = remember { mutableStateOf<PlayableTrack?>(null) }
    val showMotion = remember { mutableStateOf(false) }
    val songs = data.topSongs
    val trackContent = ArtistTrackItemContent(songs, haptic, data, viewModel, playbackState, selectedTrackMenu)
    val albumContent = AlbumItemContent(data.albums, onOpenAlbum, data)
    val singleContent = SingleItemContent(data.singles, onOpenAlbum, data)
    val similarContent = ArtistDetailItemContent(data.similarArtists, onOpenArtist)

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp + LocalMiniPlayerScrollClearance.current + safeDrawingBottomPadding()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item(key = "artist_hero") {
            ArtistHero(data, isComplete, motionUrl, haptic, viewModel, onBack) { showMotion.value = true }
        }
        if (data.tags.isNotEmpty() || !data.bio.isNullOrBlank()) {
            item(key = "artist_tags_bio") { ArtistTagsAndBio(data, onExploreGenre) }
        }
        if (songs.isNotEmpty()) {
            item(key = "top_songs_header", content = ComposableSingletonsArtistDetailScreen.`lambda-7`)
            items(songs.size, key = ArtistTrackKey({ index, track -> "song:$index:${track.videoId ?: track.title}" }, songs),
                contentType = ArtistTrackContentType(songs)) { index -> trackContent(this, index) }
        }
        if (data.albums.isNotEmpty()) {
            item(key = "albums_header", content = ComposableSingletonsArtistDetailScreen.`lambda-9`)
            item(key = "albums_row") {
                LazyRow(contentPadding = PaddingValues(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    items(data.albums.size, contentType = AlbumItemsContentType(AlbumItemsNoKey, data.albums)) { index ->
                        albumContent(this, index)
                    }
                }
            }
        }
        if (data.singles.isNotEmpty()) {
            item(key = "singles_header", content = ComposableSingletonsArtistDetailScreen.`lambda-10`)
            item(key = "singles_row") {
                LazyRow(contentPadding = PaddingValues(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    items(data.singles.size, contentType = SingleItemsContentType(SingleItemsNoKey, data.singles)) { index ->
                        singleContent(this, index)
                    }
                }
            }
        }
        if (data.similarArtists.isNotEmpty()) {
            item(key = "similar_artists_header", content = ComposableSingletonsArtistDetailScreen.`lambda-11`)
            item(key = "similar_artists_row") {
                LazyRow(contentPadding = PaddingValues(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    items(data.similarArtists.size, contentType = ArtistDetailItemsContentType({ "similar_artist" }, data.similarArtists)) { index ->
                        similarContent(this, index)
                    }
                }
            }
        }
    }

    selectedTrackMenu.value?.let { track ->
        TrackMenuSheet(
            target = TrackMenuTarget.Track(track.title, track.artist, track.videoId?.let { "https://music.youtube.com/watch?v=$it" }),
            onDismiss = { selectedTrackMenu.value = null },
            album = track.album,
            artworkUrl = track.artworkUrl,
            videoId = track.videoId,
            durationMs = track.durationMs,
        )
    }
    val url = motionUrl
    if (showMotion.value && url != null) {
        ArtistMotionDialog(url, data.name, onDismiss = { showMotion.value = false }, onShuffle = viewModel::shufflePlay)
    }
}

@Composable
private fun ArtistHero(
    data: ArtistPageData,
    isComplete: Boolean,
    motionUrl: String?,
    haptic: HapticFeedback,
    viewModel: ArtistViewModel,
    onBack: () -> Unit,
    onExpandMotion: () -> Unit,
) {
    Box(Modifier.fillMaxWidth().height(340.dp)) {
        if (motionUrl != null) {
            ArtistMotionVideo(motionUrl, Modifier.fillMaxSize())
        } else {
            ArtworkImage(data.name, data.name, data.bannerUrl ?: data.artworkUrl ?: data.bannerSearchUrl,
                Icons.Filled.Person, Modifier.fillMaxSize())
        }
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.25f), Color.Transparent, MaterialTheme.colorScheme.surface)),
            ),
        )
        IconButton(onClick = onBack, modifier = Modifier.statusBarsPadding().padding(8.dp),
            content = ComposableSingletonsArtistDetailScreen.`lambda-15`)
        if (motionUrl != null) {
            Row(
                Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(12.dp)
                    .clip(RoundedCornerShape(50)).background(Color.Black.copy(alpha = 0.35f)).clickable(onClick = onExpandMotion),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ComposableSingletonsArtistDetailScreen.`lambda-16`()
                Box(Modifier.padding(end = 10.dp)) { ComposableSingletonsArtistDetailScreen.`lambda-3`() }
            }
        }
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().adaptiveContentWidth(860.dp).padding(horizontal = 20.dp)) {
            Text(data.name, style = MaterialTheme.typography.displaySmall, fontWeight = FontWeight.Bold,
                maxLines = 2, overflow = TextOverflow.Ellipsis)
            Row(verticalAlignment = Alignment.CenterVertically) {
                data.monthlyListeners?.let {
                    Text(it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                if (!isComplete) {
                    Spacer(Modifier.width(8.dp))
                    ExpressiveInlineLoadingIndicator(size = 16.dp, strokeWidth = 2.dp)
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Button(
                    onClick = { haptic.performHapticFeedback(HapticFeedbackType.LongPress); viewModel.playAll() },
                    enabled = data.topSongs.isNotEmpty(),
                ) {
                    ComposableSingletonsArtistDetailScreen.`lambda-14`()
                    Spacer(Modifier.width(6.dp))
                    Text(ArtistHelper.primaryArtist(data.name), maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                FilledTonalIconButton(
                    onClick = { haptic.performHapticFeedback(HapticFeedbackType.LongPress); viewModel.shufflePlay() },
                    enabled = data.topSongs.isNotEmpty(),
                    content = ComposableSingletonsArtistDetailScreen.`lambda-5`,
                )
                FilledTonalIconButton(
                    onClick = { haptic.performHapticFeedback(HapticFeedbackType.LongPress); viewModel.startArtistRadio() },
                    content = ComposableSingletonsArtistDetailScreen.`lambda-6`,
                )
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ArtistTagsAndBio(data: ArtistPageData, onExploreGenre: (String) -> Unit) {
    Column(
        Modifier.fillMaxWidth().adaptiveContentWidth(860.dp).padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (data.tags.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // At most six tags become chips; each opens that genre.
                data.tags.take(6).forEach { genre ->
                    AssistChip(onClick = { onExploreGenre(genre) }, label = { Text(genre) }, shape = RoundedCornerShape(12.dp))
                }
            }
        }
        val bio = data.bio
        if (!bio.isNullOrBlank()) {
            var expanded by remember { mutableStateOf(false) }
            Card(Modifier.fillMaxWidth().clickable { expanded = !expanded }, shape = RoundedCornerShape(20.dp)) {
                Text(
                    bio,
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = if (expanded) Int.MAX_VALUE else 4,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/** Plays the tapped top song (the queue is every top song). */
internal class ArtistTrackClickAction(
    private val haptic: HapticFeedback,
    private val data: ArtistPageData,
    private val track: PlayableTrack,
    private val index: Int,
    private val viewModel: ArtistViewModel,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        viewModel.playSong(index)
    }
}

/** A top-song row's body: artwork (wave bars over it while playing), title and artist, and the options button. */
internal class ArtistTrackMenuContent(
    private val haptic: HapticFeedback,
    private val track: PlayableTrack,
    private val isCurrent: Boolean,
    private val data: ArtistPageData,
    private val selectedTrackMenu: MutableState<PlayableTrack?>,
) {
    @Composable
    operator fun invoke() {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
                ArtworkImage(track.title, track.artist, track.artworkUrl ?: data.artworkUrl, Icons.Filled.MusicNote, Modifier.fillMaxSize())
                if (isCurrent) {
                    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)), contentAlignment = Alignment.Center) {
                        ComposableSingletonsArtistDetailScreen.`lambda-4`()
                    }
                }
            }
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(track.title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold,
                    color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
                Text(track.album ?: track.artist, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            IconButton(
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    selectedTrackMenu.value = track
                },
                content = ComposableSingletonsArtistDetailScreen.`lambda-8`,
            )
        }
    }
}

/** Album or single card: square artwork with the year, title and kind. */
@Composable
internal fun ArtistAlbumCard(album: ArtistAlbumItem, onClick: () -> Unit) {
    Column(Modifier.width(140.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick)) {
        Box(Modifier.size(140.dp).clip(RoundedCornerShape(16.dp))) {
            ArtworkImage(album.title, "", album.artworkUrl, Icons.Filled.Album, Modifier.fillMaxSize())
            val year = album.year
            if (!year.isNullOrBlank()) {
                Surface(Modifier.align(Alignment.BottomStart).padding(6.dp), shape = RoundedCornerShape(8.dp),
                    color = Color.Black.copy(alpha = 0.65f)) {
                    Text(year, Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color = Color.White,
                        fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(album.title, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium)
        Text(album.type ?: "Album", maxLines = 1, color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall)
    }
}

/** A similar artist: round picture and name. */
@Composable
internal fun SimilarArtistCard(item: ArtistSummaryItem, onClick: () -> Unit) {
    Column(
        Modifier.width(112.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(104.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceContainerHigh),
            contentAlignment = Alignment.Center) {
            if (item.artworkUrl.isNullOrBlank()) {
                ComposableSingletonsArtistDetailScreen.`lambda-18`()
            } else {
                ArtworkImage(item.name, item.name, item.artworkUrl, Icons.Filled.Person, Modifier.fillMaxSize())
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(item.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        item.subtitle?.let {
            Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** Opens a similar artist's page. */
internal class ArtistOpenAction(
    private val onOpenArtist: (ArtistSummaryItem) -> Unit,
    private val item: ArtistSummaryItem,
) : () -> Unit {
    override fun invoke() = onOpenArtist(item)
}

/** The canvas video, muted and looping, drawn into a TextureView. */
@Composable
private fun ArtistMotionVideo(url: String, modifier: Modifier) {
    val context = LocalContext.current
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
            playWhenReady = true
            prepare()
        }
    }
    DisposableEffect(player) { onDispose { player.release() } }
    AndroidView(factory = { TextureView(it).also(player::setVideoTextureView) }, modifier = modifier)
}

@Composable
private fun ArtistMotionDialog(url: String, artistName: String, onDismiss: () -> Unit, onShuffle: () -> Unit) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
        EdgeToEdgeDialogWindow()
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            ArtistMotionVideo(url, Modifier.fillMaxSize())
            IconButton(onClick = onDismiss, modifier = Modifier.statusBarsPadding().padding(8.dp),
                content = ComposableSingletonsArtistDetailScreen.`lambda-12`)
            Row(Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(artistName, color = Color.White, style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = onShuffle, content = ComposableSingletonsArtistDetailScreen.`lambda-17`)
            }
        }
    }
}
