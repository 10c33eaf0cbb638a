/*
 * Renders one tappable row of a selectable list as a rounded Surface whose colour marks selection.
 * A tap plays haptic feedback and calls onToggle with the id and the wanted new state.
 * LazyListBuilder passes the item index, and the kind picks both the element cast and how
 * selectedIds is read.
 */
package app.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp
import app.importer.SavedPlaylist
import app.playlist.PlaylistRowContent
import app.playlist.TrackRowContent
import app.playlist3.YouTubePlaylistTrack

/** One row of a selectable list: saved playlists for kind 0, playlist tracks otherwise. */
@Composable
fun LazyItemScope.SelectableItemContent(
    items: List<*>,
    selectedIds: Set<String>?,
    haptic: HapticFeedback,
    onToggle: (String, Boolean) -> Unit,
    kind: Int,
    index: Int,
) {

    if (kind == 0) {
        val item = items[index] as SavedPlaylist
        // Without a selection set every playlist counts as selected
        val isSelected =
            if (selectedIds == null) true
            else selectedIds.contains(item.id)
        // onToggle receives the inverse of the current state, and the caller updates the set.
        Surface(
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onToggle(item.id, !isSelected)
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color =
                if (isSelected)
                    MaterialTheme.colorScheme.surfaceContainerHighest
                else
                    MaterialTheme.colorScheme.surfaceContainerHigh
        ) {
            // The row content gets the same isSelected and onToggle as the Surface, so both show
            // one state.
            PlaylistRowContent(
                playlist = item,
                haptic = haptic,
                onToggle = onToggle,
                isSelected = isSelected
            )
        }

    } else {
        val track = items[index] as YouTubePlaylistTrack
        // For tracks the meaning is inverted: selectedIds holds excluded videoIds, so a track
        // counts as selected when it is absent, and a null set throws here. For example, the set
        // {a} marks track a unselected, and tapping it calls onToggle(a, true).
        val isSelected = !selectedIds!!.contains(track.videoId)
        Surface(
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onToggle(track.videoId, !isSelected)
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color =
                if (isSelected)
                    MaterialTheme.colorScheme.surfaceContainerHighest
                else
                    MaterialTheme.colorScheme.surfaceContainerHigh
        ) {
            TrackRowContent(
                isSelected = isSelected,
                onToggle = onToggle,
                track = track
            )
        }
    }
}
