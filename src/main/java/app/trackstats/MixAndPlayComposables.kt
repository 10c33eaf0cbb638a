/*
 * Supplies fixed composable slot contents for a mix-and-play view: an empty header, a song row
 * that offers to start a mix, and a play label. Their RowScope or ColumnScope receivers mean they
 * can only be invoked inside a matching Row or Column slot. They take no parameters, so every call
 * draws the same content.
 */
package app.trackstats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal object MixAndPlayComposables {
    /**
     * Draws nothing, so a RowScope slot given this stays empty.
     */
    val PAGE_HEADER: @Composable RowScope.() -> Unit = {}

    val SONG_CARD: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier              = Modifier
                .padding(horizontal = 18.dp, vertical = 12.dp)
                .fillMaxWidth(),
            verticalAlignment     = Alignment.CenterVertically,
        ) {
            // A 44 dp circular badge; clip comes before background so the fill is cut to the
            // circle, and the centred 22 dp icon leaves an 11 dp margin on each side.
            Box(
                modifier         = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.b),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector        = x0.c_2.F(),
                    contentDescription = null,
                    modifier           = Modifier.size(22.dp),
                    tint               = MaterialTheme.colorScheme.a,
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            // One line, ellipsized when the row is too narrow, drawn in colorScheme.b, the same
            // colour as the badge fill.
            Text(
                text       = "Start Mix with this Song",
                color      = MaterialTheme.colorScheme.b,
                style = MaterialTheme.typography.h,
                fontWeight = FontWeight.Medium,
                overflow   = TextOverflow.Ellipsis,
                maxLines   = 1,
            )
        }
    }

    /**
     * Row-scoped content: a 20 dp icon, a 6 dp gap and the "Play Track" label.
     */
    val PLAY_BUTTON: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector        = S3.a_2.r(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text       = "Play Track", fontWeight = FontWeight.Medium)
    }
}
