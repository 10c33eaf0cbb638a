/*
 * Draws the overflow-menu icon for a quick-picks track. Its accessibility label is built from the
 * track title.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garvinor.app.R
import com.garvinor.app.data.music.YouTubeMusicTrack

@Composable
internal fun QuickPicksMoreIcon(track: YouTubeMusicTrack) {
    // Arguments are positional: the vector, the title-formatted description, a 20 dp size, then a
    // tint of the theme's onSurfaceVariant at 70% alpha.
    Icon(
        Icons.Filled.MoreVert,
        stringResource(R.string.feed_more_cd, track.title),
        Modifier.size(20.dp),
        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
    )
}
