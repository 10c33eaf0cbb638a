/*
 * Draws the layer shown behind a row while it is swiped to dismiss. It is a rounded,
 * error-coloured panel with a delete icon on the side the swipe uncovers, and it draws nothing
 * while the row is settled.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvinor.app.R

@Composable
internal fun RowScope.DismissBackground(
    dismissState: SwipeToDismissBoxState,
) {
    // Settled means there is no swipe direction yet, so emitting nothing keeps the panel hidden
    // while the row rests.
    if (dismissState.dismissDirection == SwipeToDismissBoxValue.Settled) return

    // A start-to-end swipe uncovers the start edge, so the icon sits there; an end-to-start swipe
    // puts it at the end.
    val alignment = if (dismissState.dismissDirection == SwipeToDismissBoxValue.StartToEnd) {
        Alignment.CenterStart
    } else {
        Alignment.CenterEnd
    }
    // Clip comes before background so the colour follows the 20dp corners; padding comes last so
    // only the icon is inset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colorScheme.errorContainer)
            .padding(horizontal = 24.dp),
        contentAlignment = alignment,
    ) {
        Icon(
            imageVector = Icons.Filled.DeleteOutline,
            contentDescription = stringResource(R.string.player_delete_cd),
            tint = MaterialTheme.colorScheme.onErrorContainer,
        )
    }
}
