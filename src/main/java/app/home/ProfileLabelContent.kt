/*
 * Draws a profile name as a text label whose typography, colour and weight depend on the variant
 * and on whether the profile is active. Only variant 0 wraps the text in a padded row, shows a
 * dash for a blank name and adds a switch icon when active. Variant 1 and every other value render
 * a single Text, and only the fallback adds padding around it.
 */
package app.home

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import icons.AccountIcons

/**
 * Profile label: [variant] 0 is the header row with the switch icon,
 * 1 a list entry, any other value a small chip.
 */
internal class ProfileLabelContent(
    private val label: String,
    private val variant: Int,
    private val isActive: Boolean
) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val activeStyle = MaterialTheme.typography.labelLarge
                    // When active, the text uses onPrimaryContainer, the same colour as the icon
                    // tint below, so name and icon match.
                    val rowColor = if (isActive) MaterialTheme.colorScheme.onPrimaryContainer
                    else MaterialTheme.colorScheme.onSurface
                    // A blank label becomes a dash, so the row still shows text.
                    Text(
                        text = label.ifBlank { "—" },
                        color = rowColor,
                        fontWeight = FontWeight.SemiBold,
                        style = activeStyle
                    )
                    // The icon appears only for the active profile, 6dp after the name, at 15dp
                    // with a spoken description.
                    if (isActive) {
                        Spacer(Modifier.width(6.dp))
                        Icon(
                            imageVector = AccountIcons.SwitchProfile,
                            contentDescription = "Switch profile",
                            modifier = Modifier.size(15.dp),
                            tint = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                }
            }
            1 -> {
                val rowStyle = MaterialTheme.typography.bodyLarge
                val rowColor = if (isActive) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurface
                // For a list entry, active means primary colour and semibold, and inactive means
                // onSurface and normal weight. No padding is added.
                Text(
                    text = label,
                    color = rowColor,
                    fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal,
                    style = rowStyle
                )
            }
            else -> {
                val rowStyle = MaterialTheme.typography.labelSmall
                val rowColor = if (isActive) MaterialTheme.colorScheme.onPrimary
                else MaterialTheme.colorScheme.onSurfaceVariant
                // The chip is always bold. Active uses onPrimary and inactive uses
                // onSurfaceVariant, with 6dp by 2dp padding applied to the text itself.
                Text(
                    text = label,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                    color = rowColor,
                    fontWeight = FontWeight.Bold,
                    style = rowStyle
                )
            }
        }
    }
}
