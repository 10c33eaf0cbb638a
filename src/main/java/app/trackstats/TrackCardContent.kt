/*
 * Draws one row of a track card: a rounded square holding a tinted icon, a gap, and then the title
 * on a single line. All colours, the icon and the title come from the constructor, and the three
 * invoke parameters are not read.
 */
package app.trackstats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import n0.O

class TrackCardContent(
    private val backgroundColor: Color,
    private val title: String,
    private val textColor: Color,
    private val icon: ImageVector,
    private val iconTint: Color
) : (A.B_2, Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: A.B_2, p2: Composer, p3: Int) {
        // The row fills the available width, with 12.dp of horizontal and 14.dp of vertical
        // padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 12.dp,
                    vertical = 14.dp
                ),
            verticalAlignment = Alignment.D
        ) {
            // A 40.dp square clipped to 13.dp corners. The clip comes before background, so the
            // fill stays inside the rounded shape.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(13.dp))
                    .background(
                        color = backgroundColor,
                        shape = O.a
                    ),
                contentAlignment = Alignment.x
            ) {
                // A null contentDescription keeps the icon out of accessibility services, and the
                // icon is drawn at 20.dp in iconTint.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconTint
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            val textStyle = MaterialTheme.typography.j
            // The title is cut to one line and ends in an ellipsis when it overflows, so a long
            // name cannot make the row taller.
            Text(
                text = title,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle
            )
        }
    }
}
