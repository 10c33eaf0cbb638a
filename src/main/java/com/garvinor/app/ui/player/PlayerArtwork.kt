package com.garvinor.app.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.garvinor.app.playback.PlayableTrack
import java.util.Locale

/** How long a tap-seek's overlay stays after the last tap. */
internal const val PLAYER_SEEK_RESET_MS = 700L

/** "m:ss", or "h:mm:ss" from an hour on. */
internal fun formatTime(ms: Long): String {
    val totalSeconds = ms.coerceAtLeast(0L) / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
}

internal fun setSeekBarInteracting(isInteracting: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    isInteracting.value = value
}

/** A track's artwork with rounded corners of [trackGap]; a note icon when it has none. */
@Composable
internal fun PlayerArtwork(track: PlayableTrack, modifier: Modifier = Modifier, trackGap: Dp = 12.dp) {
    val shape = RoundedCornerShape(trackGap)
    Box(
        modifier = modifier.clip(shape).background(MaterialTheme.colorScheme.surfaceContainerHigh),
        contentAlignment = Alignment.Center,
    ) {
        if (track.artworkUrl.isNullOrBlank()) {
            Icon(Icons.Filled.MusicNote, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        } else {
            AsyncImage(
                model = track.artworkUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/** Which queue row is being dragged (-1 for none). */
internal fun queueDraggingIndex(draggingIndex: androidx.compose.runtime.MutableIntState): Int = draggingIndex.intValue

/** The queue's row keys as they stand now. */
internal fun queueKeys(currentQueueKeys: androidx.compose.runtime.State<List<String>>): List<String> = currentQueueKeys.value

