/*
 * Draws one card row for a search item: artwork on the left, a kind label, title and optional
 * subtitle in the middle, and a round add button on the right. The `ImportSource` ordinal picks
 * both the fallback icon and the subtitle text, and `ARTISTS` also switches the artwork crop to a
 * circle. `selected` adds a status badge and, together with `highlighted`, changes the subtitle
 * color. `onClick` is wired only to the add button.
 */
package app.search2

import android.support.v4.media.a_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.artwork.ArtworkImage
import app.icons.extra.AlternateItemIcon
import app.icons.item.DefaultItemIcon
import app.icons.person.ArtistIcon
import app.indicator.StatusIndicator
import app.search3.ImportSource
import app.search3.SearchRequest

@Composable
fun ColumnScope.ItemCard(kind: ImportSource, selected: Boolean, onClick: () -> Unit, item: SearchRequest, highlighted: Boolean) = Row(
  verticalAlignment = Alignment.CenterVertically,
  modifier = Modifier.fillMaxWidth().padding(14.dp),
) {
  Box(
    modifier = Modifier
      .size(68.dp)
      .clip(if (kind == ImportSource.ARTISTS) CircleShape else RoundedCornerShape(14.dp)),
  ) {
    ArtworkImage(
      item.title,
      item.subtitle ?: "",
      item.artwork,
      when (kind.ordinal) {
        0 -> if (selected) a_2.e0() else DefaultItemIcon
        1 -> ArtistIcon
        2 -> AlternateItemIcon
        3 -> ArtistIcon
        else -> throw NoWhenBranchMatchedException()
      },
      Modifier.fillMaxSize(),
    )
    // Placed after the artwork inside the `Box`, so the badge overlaps the artwork's bottom-end
    // corner.
    if (selected) {
      StatusIndicator(Modifier.align(Alignment.BottomEnd).padding(3.dp))
    }
  }
  Spacer(modifier = Modifier.width(14.dp))
  Column(
    modifier = Modifier.weight(1f),
  ) {
    Surface(
      modifier = Modifier.padding(bottom = 4.dp),
      shape = RoundedCornerShape(6.dp),
      color = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
    ) {
      // Shows the enum constant name exactly as declared, on the primary color at 15% alpha.
      Text(text = kind.name)
    }
    Text(
      text = item.title,
      fontWeight = FontWeight.Bold,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.titleMedium,
    )
    // The second kind falls back to a generic label when no artist is known
    val subtitle = when (kind.ordinal) {
      0, 2, 3 -> item.subtitle ?: ""
      // Ordinal 1 ignores `subtitle` entirely; a null artist and a whitespace-only artist both end
      // up as "Artist".
      1 -> (item.artist ?: "").ifBlank { "Artist" }
      else -> throw NoWhenBranchMatchedException()
    }
    // For the other ordinals a missing or blank subtitle skips this `Text`, leaving only the label
    // and title.
    if (subtitle.isNotBlank()) {
      Text(
        text = subtitle,
        color = if (selected && highlighted) {
          MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.78f)
        } else {
          MaterialTheme.colorScheme.onSurfaceVariant
        },
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodyMedium,
      )
    }
  }
  Spacer(modifier = Modifier.width(8.dp))
  // The row itself sets no click handler; `onClick` is attached only to this 46 dp circular
  // button.
  FilledIconButton(
    onClick = onClick,
    modifier = Modifier.size(46.dp),
    shape = CircleShape,
    colors = IconButtonDefaults.filledIconButtonColors(containerColor = MaterialTheme.colorScheme.primary),
  ) {
    Icon(
      imageVector = Icons.Filled.Add,
      contentDescription = null,
    )
  }
}
