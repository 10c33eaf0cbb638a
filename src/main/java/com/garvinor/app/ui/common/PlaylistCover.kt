/*
 * Draws a playlist's cover in a rounded, filled box over a music-note icon. The source is the
 * custom cover URI, then the remote artwork URL; if both are blank, the last non-blank source
 * remembered for this playlist id stays shown. The painter from each successful load is kept and
 * reused as placeholder and error image, so switching sources doesn't flash the icon. When no
 * cover can be shown, a track's artwork is drawn through ArtworkImage instead.
 */
package com.garvinor.app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.playlist.SavedPlaylist

@Composable
fun PlaylistCover(
    playlist: SavedPlaylist,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 14.dp,
) {
    val context = LocalContext.current
    val shape = RoundedCornerShape(cornerRadius)
    // Blank strings count as missing, so a customCoverUri of "" with a non-blank remoteArtworkUrl
    // picks the remote URL.
    val credibleCustomCover = playlist.customCoverUri.takeUnless { it.isNullOrBlank() }
        ?: playlist.remoteArtworkUrl.takeUnless { it.isNullOrBlank() }
    // Keyed on playlist.id, so moving to another playlist drops the old painter and starts empty.
    val transitionCache = remember(playlist.id) { mutableStateOf<Painter?>(null) }
    // Remembers the last usable cover so it stays shown while the current one is missing.
    val lastCover = remember(playlist.id) { mutableStateOf(credibleCustomCover) }

    // Runs after composition, so lastCover lags a frame; fallbackCover reads credibleCustomCover
    // directly whenever it is non-blank.
    LaunchedEffect(credibleCustomCover) {
        if (!credibleCustomCover.isNullOrBlank()) {
            lastCover.value = credibleCustomCover
        }
    }

    val fallbackCover = when {
        !credibleCustomCover.isNullOrBlank() -> credibleCustomCover
        else -> lastCover.value
    }
    // Keyed on fallbackCover, so a new source clears the failure flag and gets a fresh try.
    val coverFailed = remember(fallbackCover) { mutableStateOf(false) }
    // Prefers the first track whose artwork ArtworkNormalizer.isRealImage accepts, else the first
    // track; null only for an empty track list.
    val featuredTrack = remember(playlist.tracks) {
        playlist.tracks.firstOrNull { ArtworkNormalizer.isRealImage(it.artworkUrl) }
            ?: playlist.tracks.firstOrNull()
    }

    Box(
        modifier = modifier
            .clip(shape)
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.MusicNote,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // A failed load still renders while a cached painter exists, because that painter becomes
        // the error image; only a failure with nothing cached falls through to track artwork.
        if (!fallbackCover.isNullOrBlank() && (!coverFailed.value || transitionCache.value != null)) {
            // Rebuilt only when the source or context changes, with decoding capped at 512 and no
            // crossfade.
            val request = remember(fallbackCover, context) {
                ImageRequest.Builder(context)
                    .data(fallbackCover)
                    .size(512)
                    .crossfade(false)
                    .build()
            }
            AsyncImage(
                model = request,
                contentDescription = playlist.title + " cover",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                placeholder = transitionCache.value,
                error = transitionCache.value,
                onSuccess = { state -> transitionCache.value = state.painter },
                onError = { coverFailed.value = true },
            )
        } else if (featuredTrack != null) {
            ArtworkImage(
                trackName = featuredTrack.name,
                artistName = featuredTrack.artist,
                artworkUrl = featuredTrack.artworkUrl,
                icon = androidx.compose.material.icons.Icons.Filled.MusicNote,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
