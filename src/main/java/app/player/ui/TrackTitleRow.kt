package app.player.ui

import com.garvinor.app.playback.PlayableTrack
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Composable content picked by `kind`: 0 is a left-aligned title/artist block with single-line
 * ellipsized text, and any other value fills the parent with the track artwork.
 */
class TrackTitleRow(
    val kind: Int,
    val track: PlayableTrack
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            androidx.compose.material3.Text(track.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
            androidx.compose.material3.Text(track.artist, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
            }
            else -> {
        // The artwork fills whatever size the caller gives it, so the container sets its
        // dimensions.
        TrackArtwork(track, Modifier.fillMaxSize(), 18.dp)
            }
        }
    }
}
