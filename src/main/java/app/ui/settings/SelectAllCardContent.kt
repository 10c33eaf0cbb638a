/*
 * Draws a playlist header card with artwork, title, author and track count, plus a button that
 * selects or clears all tracks through a shared MutableState set. Kind 0 renders only the button
 * label. The card calls itself with kind 0 inside its TextButton, so the label and the click use
 * the same size comparison.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.music.YouTubePlaylistSummary
import app.ui.components.PlaylistArtwork
import app.ui.icons.AppIcons
import app.ui.theme.AppShapes

@Composable
fun SelectAllCardContent(kind: Int, playlist: YouTubePlaylistSummary, selectedIds: MutableState<Set<String>>) {
    when (kind) {
        // Full selection is judged by comparing the set's size to tracks.size. With duplicate
        // videoIds in tracks the set is smaller and the label stays Select All. With no tracks, 0
        // equals 0 and the label reads Deselect All.
        0 -> Text(
            text =
                if (selectedIds.value.size == playlist.tracks.size) "Deselect All"
                else "Select All",
        )
        else -> Row(
            modifier = Modifier.padding(12.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PlaylistArtwork(
                playlist.title,
                playlist.author ?: "",
                playlist.thumbnailUrl,
                AppIcons.playlistPlaceholder(),
                Modifier.size(54.dp).clip(AppShapes.artwork),
            )
            Spacer(Modifier.width(12.dp))

            // weight(1f) gives the text column the width left after the artwork and the button, so
            // a long title ellipsizes instead of pushing the button out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = playlist.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A missing author shows as YouTube here but as an empty string for the artwork.
                // The count comes from trackCount, not tracks.size.
                Text(
                    text = "${playlist.author ?: "YouTube"} \u2022 ${playlist.trackCount} tracks",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Assigning a new set recomposes every reader of selectedIds, including the label
            // below.
            TextButton(
                onClick = {
                    // Select all tracks, or clear if all are already selected
                    if (selectedIds.value.size == playlist.tracks.size) selectedIds.value = emptySet()
                    else selectedIds.value = playlist.tracks.map { it.videoId }.toSet()
                },
            ) {
                SelectAllCardContent(0, playlist, selectedIds)
            }
        }
    }
}
