/*
 * Keeps one composable value drawing the filled play-arrow icon. It is created once with the
 * object and reused wherever podcast components take it.
 */
package com.garvinor.app.ui.podcast

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Shared, capture-free composable content used by the podcast components.
internal object `ComposableSingletons$PodcastComponentsKt` {

    /**
     * A null description makes accessibility services treat the icon as decorative.
     */
    internal val `lambda$1847182212`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = null
        )
    }
}
