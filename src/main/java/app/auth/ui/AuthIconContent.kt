/*
 * Draws the icon from Collections2.authIcon() as a decorative image, with 16dp padding on every
 * side and tinted with the current theme colors' iconTint.
 */
package app.auth.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors
import app.util.Collections2

@Composable
fun AuthIconContent() {
    val ic: ImageVector = Collections2.authIcon()
    Icon(
        imageVector = ic,
        contentDescription = null,
        modifier = Modifier.padding(16.dp),
        tint = ThemeColors.localColors.current.iconTint,
    )
}
