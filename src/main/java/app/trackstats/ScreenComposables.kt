/*
 * Supplies parameterless composable lambdas for a screen's slots, and each always draws the same
 * fixed content. Some draw icons with spoken descriptions and one draws a centred loading spinner.
 * Two are empty, and two draw identical small rounded bars.
 */
package app.trackstats

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ScreenComposables {
    /**
     * Accessibility services announce this icon as "Back" through its content description.
     */
    val BACK_BUTTON: @Composable () -> Unit = {
        Icon(
            imageVector        = S3.a_2.m(),
            contentDescription = "Back"
        )
    }

    val TITLE: @Composable () -> Unit = {
        val colorScheme = MaterialTheme.colorScheme
        Box(
            contentAlignment = Alignment.Center,
        ) {
            // An indeterminate 28 dp spinner with a 3 dp stroke in colorScheme.d, centred in a Box
            // that wraps it.
            CircularProgressIndicator(
                modifier    = Modifier.size(28.dp),
                color       = colorScheme.d,
                strokeWidth = 3.dp,
            )
        }
    }

    val SUBTITLE: @Composable () -> Unit = {
        Icon(
            imageVector        = x0.c_2.C(),
            contentDescription = "More options",
            modifier           = Modifier.size(18.dp)
        )
    }

    /**
     * Empty content, so any slot given this renders nothing.
     */
    val MORE_BUTTON: @Composable () -> Unit = {}

    /**
     * A 36 by 4 dp bar in colorScheme.B at 60% alpha, with 12 dp of padding above and 8 dp below,
     * shaped by G.e_2.a().
     */
    val PLAYLIST_ICON: @Composable () -> Unit = {
        val colorScheme = MaterialTheme.colorScheme
        Surface(
            shape    = G.e_2.a(),
            color    = colorScheme.B.copy(alpha = 0.6f),
            modifier = Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .size(width = 36.dp, height = 4.dp),
        ) {}
    }

    val ARTIST_TEXT: @Composable () -> Unit = {}

    /**
     * Draws the same bar as PLAYLIST_ICON, but as separate code, so editing one leaves the other
     * unchanged.
     */
    val ALBUM_TEXT: @Composable () -> Unit = {
        val colorScheme = MaterialTheme.colorScheme
        Surface(
            shape    = G.e_2.a(),
            color    = colorScheme.B.copy(alpha = 0.6f),
            modifier = Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .size(width = 36.dp, height = 4.dp),
        ) {}
    }
}
