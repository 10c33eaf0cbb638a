/*
 * Groups the icons drawn inside the album screen's action buttons, along with a loading indicator
 * and a no-op callback. Each composable only draws an Icon or indicator with its size and tint,
 * and the surrounding button and its click handling come from the caller. Shuffle and download use
 * the primary color, options the muted onSurfaceVariant, back onSurface, and play takes the
 * enclosing content color.
 */
package app.albumdetail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.widgets.LoadingIndicator

object PlaybackButtons {

    // Callback that ignores both of its arguments
    val ignoreStringPair: (String, String?) -> Unit = { _, _ -> }

    @Composable
    fun LoadingContent() {
        LoadingIndicator(Modifier.padding(horizontal = 11.dp, vertical = 7.dp))
    }

    @Composable
    fun PlayButton() {
        // No tint is given, so Icon uses the current LocalContentColor, such as a filled button's
        // content color.
        Icon(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = "Play",
            modifier = Modifier.size(22.dp)
        )
    }

    @Composable
    fun ShuffleButton() {
        Icon(
            imageVector = Icons.Filled.Shuffle,
            contentDescription = "Shuffle Album",
            modifier = Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    @Composable
    fun DownloadButton() {
        Icon(
            imageVector = Icons.Filled.Download,
            contentDescription = "Download Album",
            modifier = Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    @Composable
    fun OptionsButton() {
        // At 20 dp the options icon is 2 dp smaller than the three 22 dp action icons.
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = "Options",
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    @Composable
    fun BackButton() {
        // Without a size modifier the icon takes Material's default 24 dp.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
