/*
 * Renders one lazy-list row for a music track, and turns a list of page composables into a content
 * lambda that a pager calls with an index and a position. The row reads its track from an untyped
 * list, then lays out an icon beside a two-line text column.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.pager.PagerPosition
import app.playlist3.MusicTrack

/**
 * Row content — leading icon followed by the track's title and artist,
 * each on a single ellipsized line.
 */
@androidx.compose.runtime.Composable
fun LazyItemScope.RowContentLambda(index: Int, items: List<Any>) {
    // The index must be within the list and the entry must be a MusicTrack; otherwise the lookup
    // or the cast throws.
    val item = items[index] as MusicTrack
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services.
        Icon(
            imageVector = Icons.Filled.MusicNote,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The weight gives the text column all the width left after the 18 dp icon and the 10 dp
        // spacer, so long text is cut with an ellipsis and never widens the row.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                text = item.title,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            // The artist line uses the muted onSurfaceVariant color and a smaller style, so it
            // reads as secondary to the title.
            Text(
                text = item.artist,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Page content — shows the composable at the page's index with the given position.
 */
fun indexedPageContent(
    pages: List<@Composable (PagerPosition) -> Unit>,
): @Composable (Int, PagerPosition) -> Unit = { index, position ->
    pages[index](position)
}
