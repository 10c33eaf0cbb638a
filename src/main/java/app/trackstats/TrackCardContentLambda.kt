/*
 * Lays out one track card row: a leading slot, a weighted title and subtitle column, and a
 * trailing round badge shown only when highlighted. The leading slot shows the custom content if
 * it is given, otherwise a GroupIcon avatar. Highlighting swaps the avatar colors to the theme
 * primary pair, while the text switches to onPrimaryContainer only when the card is both
 * highlighted and secondary. The composable needs a ColumnScope receiver, so it must be called
 * from inside a Column.
 */
package app.trackstats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

class TrackCardContentLambda(
    private val content: (@Composable () -> Unit)?,
    private val icon: ImageVector,
    private val isHighlighted: Boolean,
    private val highlightColor: Color,
    private val textColor: Color,
    private val isSecondary: Boolean,
    private val title: String,
    private val subtitle: String
) {
    @Composable
    fun ColumnScope.Content() {
        // Padding sits inside heightIn, so the 72dp minimum already includes the 14dp top and
        // bottom padding.
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 72.dp).padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Custom content replaces the avatar entirely; icon, highlightColor and textColor then
            // have no effect.
            if (content != null) {
                content.invoke()
            } else {
                val color = if (isHighlighted) MaterialTheme.colorScheme.primary else highlightColor
                val contentColor = if (isHighlighted) MaterialTheme.colorScheme.onPrimary else textColor
                // The 48dp circle carries a 24dp icon, leaving 12dp around it on each side.
                GroupIcon(icon, color, contentColor, size = 48.dp, iconSize = 24.dp)
            }
            Spacer(modifier = Modifier.width(14.dp))
            // Weight 1 gives the text all leftover width, keeping the badge pinned to the end
            // while single-line ellipsis trims long titles.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = if (isHighlighted && isSecondary) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface,
                    fontWeight = if (isHighlighted) T0.B_2.A else T0.B_2.y,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = subtitle,
                    color = if (isHighlighted && isSecondary) MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.78f) else MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            if (isHighlighted) {
                // Round badge shown on the highlighted card
                Spacer(modifier = Modifier.width(8.dp))
                // A 28dp primary circle holding a 16dp onPrimary icon.
                Box(
                    modifier = Modifier.size(28.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        L6.J_2.r(),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        }
    }
}
