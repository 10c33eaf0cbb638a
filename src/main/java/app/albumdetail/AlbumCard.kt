/*
 * Renders one album tile: a 130 dp rounded artwork square, an optional year badge over its
 * lower-left corner, and the title and release type below it. All data comes from the
 * ArtistAlbumItem passed in, and the card holds no state and handles no clicks itself.
 */
package app.albumdetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.artist.model.ArtistAlbumItem
import app.components.ArtworkImage

@Composable
fun AlbumCard(album: ArtistAlbumItem) {
    Column(
        modifier = Modifier.padding(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .size(130.dp)
                .clip(RoundedCornerShape(16.dp))
        ) {
            ArtworkImage(
                album.title,
                "",
                album.artworkUrl,
                Icons.Filled.Album,
                Modifier.fillMaxWidth()
            )

            // Year badge over the artwork, only when a year is known
            val year = album.year
            // A null, empty or whitespace-only year, such as " ", skips the badge entirely.
            if (!year.isNullOrBlank()) {
                // The 65% opaque black behind the white text keeps the year readable on light
                // artwork.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(6.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = Color.Black.copy(alpha = 0.65f)
                ) {
                    TrackTitleContent(year)
                }
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // A long title is cut to one line with an ellipsis, as is the type line below it.
        Text(
            text = album.title,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
        // A null type falls back to the "Album" label.
        Text(
            text = album.type ?: "Album",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
