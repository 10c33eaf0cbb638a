package app.player.ui

import app.playlist3.MusicTrack
import app.importer.SavedPlaylist
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.text.style.TextOverflow

/**
 * Renders one lazy-list row by `kind`: 0 draws a saved playlist as a toggle surface, anything else
 * draws a track with a checkbox. `likedIds` is the shared selection set for both.
 */
class TrackListItem(
    val items: List<Any?>,
    val likedIds: MutableState<Set<String>>,
    val kind: Int
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
        // Items must match `kind`, because the cast throws for a list holding other types.
        val item = items[index] as SavedPlaylist
        val liked = likedIds.value.contains(item.id)
        // Playlists whose mode is "liked" get a disabled surface, so their selection cannot be
        // toggled here.
        val type = item.mode == "liked"
        // Every toggle replaces the whole set instead of changing it in place, so the MutableState
        // sees a new value and recomposes.
        androidx.compose.material3.Surface(
            onClick = {
                if (liked) likedIds.value = likedIds.value - item.id else likedIds.value = likedIds.value + item.id
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !type,
            shape = RoundedCornerShape(14.dp),
            color = if (liked) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHighest
        ) {
            androidx.compose.material3.Text(item.title)
        }
            }
            else -> {
        // Tracks are selected by `videoId`, so two entries with the same id share one selection
        // state.
        val track = items[index] as MusicTrack
        val selected = likedIds.value.contains(track.videoId)
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable {
                // Row click and checkbox both write the same set. The row flips the current state,
                // while the checkbox sets the value it reports.
                if (selected) likedIds.value = likedIds.value - track.videoId else likedIds.value = likedIds.value + track.videoId
            }.padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = selected,
                onCheckedChange = { checked ->
                    if (checked) likedIds.value = likedIds.value + track.videoId else likedIds.value = likedIds.value - track.videoId
                },
                colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary)
            )
            Spacer(Modifier.width(8.dp))
            // The weight lets the text column take the width left beside the checkbox, so long
            // titles ellipsize instead of pushing the row wider.
            Column(Modifier.weight(1f)) {
                androidx.compose.material3.Text(
                    track.title,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
                androidx.compose.material3.Text(
                    track.artist,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
            }
        }
    }
}
