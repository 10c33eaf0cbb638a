/*
 * Draws one lazy-list cell for a downloaded album, chosen by index. The cell is a fixed-width card
 * with the cover art, the album name and a track count. The lazy list calls this object as its
 * item-content lambda and supplies the item scope and index. The click handler is built once for
 * each pair of callback and album, so recompositions reuse it.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvinor.app.R

/**
 * Item content for the artist's downloaded albums: one clickable card per album.
 */
internal class ArtistAlbumItemContent(
    private val items: List<DownloadedAlbum>,
    private val onSelectAlbum: (DownloadedAlbum) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * The lazy list calls this for each index it composes, and the scope argument is not used. The
     * index must be valid for items, because the lookup does no bounds check and throws if the
     * lazy list was given a different count.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val album = items[index]
        Card(
            modifier =
                Modifier
                    .width(130.dp)
                    .clickable(
                        onClick = remember(onSelectAlbum, album) { ArtistAlbumSelectAction(onSelectAlbum, album) },
                    ),
            shape = RoundedCornerShape(16.dp),
            colors =
                CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                ),
        ) {
            // The bottom padding here and the inner column's start, top and end padding together
            // give the text 8dp on every side. The art above stays edge to edge.
            Column(
                modifier = Modifier.padding(bottom = 8.dp),
            ) {
                // Square cover art with no overlay. The placeholder sizes scale with
                // LocalContentScale, so at a scale of 1.5 the container is 30dp and the icon 36dp.
                DownloadArtBox(
                    thumbUrl = album.coverImageUrl,
                    aspectRatio = 1f,
                    shape = RoundedCornerShape(16.dp),
                    borderWidth = 0.9.dp,
                    overlayColors = null,
                    placeholderFallback = { cs ->
                        DownloadPlaceholderVector(
                            painterRes = R.drawable.rounded_radio_24,
                            size = 40.dp,
                            containerSize = 20.dp * LocalContentScale.current,
                            iconSize = 24.dp * LocalContentScale.current,
                            tint = cs.distinctIconTint(),
                        )
                    },
                    sendPlaceholdFirst = false,
                )
                Column(
                    modifier =
                        Modifier.padding(
                            start = 8.dp,
                            top = 8.dp,
                            end = 8.dp,
                        ),
                ) {
                    // The name may wrap to two lines inside the 130dp card before it is cut with
                    // an ellipsis.
                    Text(
                        text = album.albumName,
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The count is inserted as it is, so 12 becomes "12 tracks".
                    Text(
                        text = "${album.trackCount} tracks",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
