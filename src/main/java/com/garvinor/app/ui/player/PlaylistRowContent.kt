/*
 * Lays out one playlist row: a 52 dp cover, a weighted column with the title and a status line,
 * and a trailing checkbox that shows selected. The status line starts with countLabel. It adds a
 * checking note only while isCheckingContents reports true for the shared state and this row is
 * selected. Otherwise it adds an already-added note when alreadyAdded holds.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.ui.common.PlaylistCover

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
private class PlaylistRowContent(
    private val playlist: SavedPlaylist,
    private val selected: Boolean,
    private val countLabel: String,
    private val alreadyAdded: Boolean,
    private val isCheckingDuplicatesState: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
            PlaylistCover(playlist = playlist, modifier = Modifier.size(52.dp), shape = 14.dp)
            // Weight 1f lets the text column take the width left after the cover and checkbox, so
            // long titles ellipsize instead of pushing the checkbox out.
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 13.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(
                    text = playlist.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = when {
                        // Checking takes precedence over already-added: a selected duplicate row
                        // shows only the checking note until the check ends.
                        isCheckingContents(isCheckingDuplicatesState) && selected -> "$countLabel · Checking contents…"
                        alreadyAdded -> "$countLabel · Already added"
                        else -> countLabel
                    },
                    color = if (alreadyAdded) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // A null onCheckedChange makes the checkbox display-only, so it reflects selected but
            // does not handle taps itself.
            Checkbox(checked = selected, onCheckedChange = null)
        }
    }

}
