package com.garvinor.app.ui.podcast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Podcasts
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastProgress
import com.garvinor.app.data.podcast.PodcastShow
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveGroupTrackRow
import com.garvinor.app.ui.common.GroupPosition
import com.garvinor.app.ui.player.PlayingWaveBars

// Every composable lambda here captures something: ComposableSingletons$PodcastComponentsKt is the
// first commit's (its play icon is the rows' trailing mark).

/**
 * One episode in a grouped list: artwork (with the saved progress under it), title, show, date and
 * length or time left; wave bars while it plays.
 */
@Composable
internal fun PodcastEpisodeRow(
    episode: PodcastEpisode,
    position: GroupPosition,
    isActive: Boolean,
    progress: PodcastProgress?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val supporting = listOfNotNull(
        episode.showTitle?.takeIf { it.isNotBlank() },
        episode.publishedLabel?.takeIf { it.isNotBlank() },
        progressLabel(episode, progress),
    ).joinToString(" • ")
    val barsColor = MaterialTheme.colorScheme.primary
    ExpressiveGroupTrackRow(
        title = episode.title,
        supporting = supporting,
        position = position,
        onClick = onClick,
        modifier = modifier,
        selected = isActive,
        leading = {
            Box(Modifier.size(52.dp).clip(RoundedCornerShape(12.dp))) {
                ArtworkImage(episode.title, episode.showTitle.orEmpty(), episode.artworkUrl, Icons.Filled.Podcasts, Modifier.fillMaxSize())
                val fraction = progress?.takeIf { !it.completed }?.fraction ?: 0f
                if (fraction > 0f) {
                    LinearProgressIndicator(progress = { fraction }, modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter))
                }
            }
        },
        trailing = if (isActive) {
            { PlayingWaveBars(Modifier.size(width = 22.dp, height = 18.dp), color = barsColor) }
        } else {
            `ComposableSingletons$PodcastComponentsKt`.`lambda$1847182212`
        },
    )
}

/** "Played", "12 min left" (a started episode) or the length; null when none is known. */
private fun progressLabel(episode: PodcastEpisode, progress: PodcastProgress?): String? {
    if (progress?.completed == true) return "Played"
    val duration = progress?.durationMs?.takeIf { it > 0 } ?: episode.durationMs ?: return null
    val position = progress?.positionMs ?: 0L
    val minutes = ((duration - position).coerceAtLeast(0L) / 60_000L).coerceAtLeast(1L)
    return if (position > 0L) "$minutes min left" else "$minutes min"
}

/** A horizontal row of show cards; tapping one opens it. */
@Composable
internal fun PodcastShowRow(shows: List<PodcastShow>, onOpen: (PodcastShow) -> Unit) {
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items(shows, key = { it.showId }) { show ->
            Column(Modifier.width(128.dp).clip(RoundedCornerShape(16.dp)).clickable { onOpen(show) }) {
                Box(Modifier.size(128.dp).clip(RoundedCornerShape(16.dp))) {
                    ArtworkImage(show.title, show.publisher.orEmpty(), show.artworkUrl, Icons.Filled.Mic, Modifier.fillMaxSize())
                }
                Spacer(Modifier.height(6.dp))
                Text(show.title, maxLines = 2, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium)
                show.publisher?.let {
                    Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}
