/*
 * Wraps the home stats block in an elevated, full-width card so it can serve as content for an
 * animated-visibility block. invoke ignores the animation scope it receives and passes all five
 * constructor values unchanged to TopStatsRowContent, which Surface then calls as its content
 * lambda.
 */
package app.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppShapes

class AnimatedStatsContent(
    val total: Long,
    val onAction: () -> Unit,
    val tracks: Long,
    val artists: Long,
    val albums: Long,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedScope: AnimatedVisibilityScope) {
        // TopStatsRowContent can be passed directly as content because it implements the
        // composable no-argument lambda type that Surface expects.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = AppShapes.card,
            color = MaterialTheme.colorScheme.surfaceContainerHighest,
            tonalElevation = 2.dp,
            shadowElevation = 4.dp,
            content = TopStatsRowContent(
                totalCount = total,
                onAction = onAction,
                tracks = tracks,
                artists = artists,
                albums = albums,
            ),
        )
    }
}
