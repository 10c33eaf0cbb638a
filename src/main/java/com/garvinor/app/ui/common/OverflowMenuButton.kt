/*
 * Draws a compact, rounded, tinted icon button with a vertical three-dot icon and passes taps to
 * the caller's onClick.
 */
package com.garvinor.app.ui.common

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp

/**
 * Keeps no state of its own: each recomposition recomputes the container colour from the current
 * theme, so the button follows theme changes.
 */
@Composable
fun OverflowMenuButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Blend of the high surface container towards the primary container
    val chipContainer = lerp(
        MaterialTheme.colorScheme.surfaceContainerHigh,
        MaterialTheme.colorScheme.primaryContainer,
        0.55f
    )
    // With a fraction of 0.55, the container is 45% surface container and 55% primary container
    // per channel. Padding comes before width, so the 10dp start gap sits outside the 26dp width
    // and the button occupies 36dp by 32dp.
    FilledTonalIconButton(
        onClick = onClick,
        modifier = modifier
            .padding(start = 10.dp)
            .width(26.dp)
            .height(32.dp),
        shape = RoundedCornerShape(12.dp),
        colors = IconButtonDefaults.filledTonalIconButtonColors(
            containerColor = chipContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer
        )
    ) {
        // Screen readers announce the description as the button's label; the icon is drawn at 18dp
        // inside the 26dp by 32dp button.
        Icon(
            Icons.Filled.MoreVert,
            contentDescription = "Open navigation menu",
            modifier = Modifier.size(18.dp)
        )
    }
}
