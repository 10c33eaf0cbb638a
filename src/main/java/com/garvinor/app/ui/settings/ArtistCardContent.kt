/*
 * Draws one row for a downloaded artist, with round artwork on the left, the name and a summary
 * line in the middle, and a round play button on the right. All data comes from the artist and the
 * two callbacks given at construction, so the class holds no state of its own. invoke is
 * composable and must be called from inside composition. Tapping the play button gives a
 * long-press haptic pulse before the artist is handed to onPlayArtist.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garvinor.app.ui.common.ArtworkImage

internal class ArtistCardContent(
    private val haptic: HapticFeedback,
    private val onPlayArtist: (DownloadedArtist) -> Unit,
    private val artist: DownloadedArtist,
) {
    @Composable
    fun invoke(cardScope: ColumnScope) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed 50dp box sets the artwork size, and clipping after fillMaxSize turns the
            // image into a 50dp circle.
            Box(modifier = Modifier.size(50.dp)) {
                // The artist name is passed as both trackName and artistName, and the Person icon
                // goes along with the artwork URL.
                ArtworkImage(
                    trackName = artist.name,
                    artistName = artist.name,
                    artworkUrl = artist.artworkUrl,
                    icon = Icons.Filled.Person,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                )
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives this column all width left after the 50dp artwork, the 14dp spacer
            // and the 36dp button, so a long name is cut short instead of pushing the button out.
            Column(modifier = Modifier.weight(1f)) {
                // Kept to one line and ellipsized so every row keeps the same height.
                Text(
                    artist.name,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer(Modifier.height(2.dp))
                // For example, albumCount 3 with 12 tracks gives "3 album(s) • 12 song(s) • "
                // followed by the formatted size; with albumCount 0 or less the album part is
                // dropped.
                val s =
                    buildString {
                        if (artist.albumCount > 0) {
                            append("${artist.albumCount} album(s) • ")
                        }
                        // The song count is the size of the tracks list and always shows, even as
                        // "0 song(s)".
                        append("${artist.tracks.size} song(s) • ")
                        append(formatBytes(artist.totalSizeBytes))
                    }
                Text(
                    s,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The clickable Surface is the only tap target in the row, and the haptic pulse runs
            // before the callback.
            Surface(
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onPlayArtist(artist)
                },
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
            ) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // A null content description gives the play icon no spoken label.
                    Icon(Icons.Default.PlayArrow, null, modifier = Modifier.size(20.dp))
                }
            }
        }
    }
}
