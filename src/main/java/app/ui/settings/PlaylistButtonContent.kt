/*
 * Renders one of three contents chosen by kind from an untyped MutableState. For kind 0 the state
 * holds a Boolean loading flag, for kind 1 a nullable String message, and for any other kind a
 * Boolean that a click sets. A state of the wrong type throws a ClassCastException when kinds 0
 * and 1 read it.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components.SettingsRow
import app.ui.list.ItemPosition

@Composable
fun PlaylistButtonContent(kind: Int, state: MutableState<*>, position: ItemPosition? = null) {
    when (kind) {
        // While the flag is true, a small spinner and progress text show; otherwise a bold idle
        // label shows.
        0 -> if (state.value as Boolean) {
            // Loading state: progress indicator and text
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = "Fetching Playlist..."
            )
        } else {
            // Idle state: label only
            Text(
                text = "Fetch Playlist",
                fontWeight = FontWeight.Bold
            )
        }
        1 -> {
            // A null message renders as an empty Text rather than failing.
            val loadingText: String = state.value as String? ?: ""
            Text(
                text = loadingText,
                modifier = Modifier.padding(20.dp),
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        else -> {
            // remember keeps one click lambda across recompositions, and that lambda captures the
            // state passed in the first composition, so a different state object passed later is
            // not written.
            val onClick = remember {
                {
                    @Suppress("UNCHECKED_CAST")
                    (state as MutableState<Boolean>).value = true
                }
            }
            // This kind requires position; the !! throws if the caller leaves it null.
            SettingsRow(
                icon = Icons.Filled.Info,
                title = "Details & Audio Specs",
                position = position!!,
                onClick = onClick
            )
        }
    }
}
