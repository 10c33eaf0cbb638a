/*
 * Draws one settings row with an icon, a title over a subtitle, and a switch at the trailing edge.
 * The composable invoke takes a ColumnScope, so its signature matches content lambdas that receive
 * one. The switch's checked value comes only from enabled. A toggle is reported through onClick
 * with the requested Boolean, and nothing here changes state.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

class CardContentLambda(
    private val icon: ImageVector,
    private val titleColor: Long,
    private val subtitleColor: Long,
    private val enabled: Boolean,
    private val onClick: (Boolean) -> Unit,
    private val title: String,
    private val subtitle: String,
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        // CenterVertically keeps the icon, the text block and the switch on the row's midline even
        // when the subtitle wraps to two lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SettingIcon(
                icon,
                titleColor,
                subtitleColor
            )
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the text column all the width left after the icon, spacers and
            // switch, so a long title cannot push the switch out of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The subtitle is capped at two lines and ends in an ellipsis when it is longer.
                // The onSurfaceVariant color sets it below the title.
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(Modifier.width(8.dp))
            // The switch is controlled. checked always mirrors enabled, so if the caller does not
            // update enabled after onClick, the switch stays where it was.
            Switch(
                checked = enabled,
                onCheckedChange = onClick,
                // The thumb shows a check mark only while the switch is on
                thumbContent = if (enabled) {
                    {
                        Icon(
                            Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(SwitchDefaults.IconSize)
                        )
                    }
                } else null
            )
        }
    }
}
