/*
 * Renders one downloaded album as a clickable card row for a lazy list, with artwork, title, a
 * summary line and a round play button. The caller builds one instance from the album lists and
 * callbacks, then invokes it once per index. The album comes from items, while the card's grouped
 * corner shape is chosen from the index against the size of albums. Tapping the card and tapping
 * the play button go to separate handlers, and each handler is remembered per album so
 * recompositions reuse it.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.groupPositionFor
import com.garvinor.app.ui.common.groupShape

class DownloadedAlbumItem(
    private val items: List<DownloadedAlbum>,
    private val albums: List<DownloadedAlbum>,
    private val onSelectAlbum: (DownloadedAlbum) -> Unit,
    private val haptic: HapticFeedback,
    private val onPlayAlbum: (DownloadedAlbum) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // items[i] throws for an index outside items, so i must come from a list sized to items.
        val album = items[i]
        // The corner shape depends only on i and albums.size, not on the album itself.
        val shape = groupShape(groupPositionFor(i, albums.size))
        val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh)
        val modifier = Modifier.fillMaxWidth()
        // Keyed on the callback and the album, so a new select handler is built only when either
        // of them changes.
        val onSelect = remember(onSelectAlbum, album) { AlbumSelectAction(onSelectAlbum, album) }
        // The whole card is the click target for selection, while the play Surface below handles
        // its own taps.
        Card(modifier = modifier.clickable(onClick = onSelect), shape = shape, colors = colors) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.size(54.dp)) {
                    ArtworkImage(
                        trackName = album.title,
                        artistName = album.artist,
                        artworkUrl = album.artworkUrl,
                        icon = Icons.Filled.Album,
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp))
                    )
                }
                Spacer(Modifier.width(14.dp))
                // weight(1f) gives the text column whatever width is left after the 54dp artwork,
                // the 14dp spacer and the 36dp button, so long text ellipsizes rather than pushing
                // the button out of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        album.title,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Spacer(Modifier.height(2.dp))
                    // For an album with 12 tracks this reads as the artist, then " • 12 track(s) •
                    // ", then formatBytes of the total size; the "track(s)" wording stays the same
                    // for any count.
                    Text(
                        album.artist + " • " + album.tracks.size + " track(s) • " + formatBytes(album.totalSizeBytes),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Keyed on haptic, the play callback and the album, in the same way as the select
                // handler above.
                val onPlay = remember(haptic, onPlayAlbum, album) { playAlbumAction(haptic, onPlayAlbum, album) }
                Surface(
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer,
                    modifier = Modifier.size(36.dp),
                    onClick = onPlay
                ) {
                    // A null description leaves the icon unlabelled for accessibility services.
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                }
            }
        }

    }

}
