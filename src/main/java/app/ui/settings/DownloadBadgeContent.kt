/*
 * Composable that draws one of two texts for a downloaded track, chosen by badgeIndex: either the
 * track's format badge as small bold label text, or a prompt asking to delete the track, with its
 * title in quotes.
 */
package app.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.local.db.DownloadedTrackEntity

@Composable
fun DownloadBadgeContent(track: DownloadedTrackEntity, badgeIndex: Int) {
    // Only 0 selects the badge; negative values, 1 and higher all fall through to the deletion
    // prompt.
    when (badgeIndex) {
        0 -> {
            val badgeText = track.formatBadge
            val typography = MaterialTheme.typography
            // The text colour depends on isQobuz(): onPrimary when it returns true, otherwise
            // onSecondaryContainer.
            val color = if (track.isQobuz()) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                MaterialTheme.colorScheme.onSecondaryContainer
            }
            Text(
                text = badgeText,
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                color = color,
                fontWeight = FontWeight.Bold,
                style = typography.labelSmall
            )
        }
        else -> {
            Text(text = "Delete \"${track.title}\"?")
        }
    }
}
