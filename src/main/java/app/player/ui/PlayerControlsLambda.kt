/*
 * Draws the inner content of the player's two round buttons from one chrome state, chosen by kind:
 * 0 gives the play button content and any other value gives the next-track icon.
 */
package app.player.ui

import app.playback2.PlaybackChromeState
import app.widgets.LoadingSpinner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PlayerControlsLambda(
    private val uiState: PlaybackChromeState,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    private val content: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                Box(contentAlignment = Alignment.Center) {
                    // While buffering, the spinner replaces the play/pause icon, so no play/pause
                    // icon is shown until buffering ends.
                    if (uiState.isBuffering) {
                        LoadingSpinner(color = MaterialTheme.colorScheme.onPrimary, size = 24.dp, strokeWidth = 2.5.dp)
                    } else {
                        PlayPauseIcon(uiState.isPlaying, Modifier.size(27.dp))
                    }
                }
            }
            else -> {
                // With one or no tracks queued, the icon is drawn in onSurface at 38% alpha.
                // TrackRowContent2 uses the same queueSize > 1 test to enable the button.
                Icon(imageVector = Icons.Default.SkipNext, contentDescription = "Next", tint = if (uiState.queueSize > 1) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f))
            }
        }
    }

    // The composable content compiles to a (Composer, Int) function, so it can be driven directly.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}
