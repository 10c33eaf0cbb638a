/*
 * Renders a small one-line label showing a signed value to one decimal, with a plus sign before
 * positive values. Colour fades when positive is false; otherwise the sign picks the colour, and
 * only zero is unbolded.
 */
package app.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SignedValueText(value: Float, positive: Boolean) {
    // Negative values already carry a minus from the formatting: 1.5 shows "+1.5" and -0.5 shows
    // "-0.5".
    Text(
        text = if (value > 0f) "+${"%.1f".format(value)}" else "%.1f".format(value),
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = when {
            !positive -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
            value > 0f -> MaterialTheme.colorScheme.onPrimaryContainer
            value < 0f -> MaterialTheme.colorScheme.onTertiaryContainer
            else -> MaterialTheme.colorScheme.onSurfaceVariant
        },
        fontSize = 11.sp,
        fontWeight = if (value == 0f) FontWeight.Normal else FontWeight.Bold,
        maxLines = 1
    )
}
