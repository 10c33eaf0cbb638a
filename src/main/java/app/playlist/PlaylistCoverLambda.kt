/*
 * Builds a composable lambda whose content is chosen by caseIndex when the lambda runs: a delete
 * warning for 0, a long or short pin label for 1 and 3, and a cover preview with a caption for 2
 * and for every other index. The pin labels depend on playlist.isPinned. The caption depends on
 * whether customCoverUri is blank.
 */
package app.playlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.ImageLoader
import app.importer.SavedPlaylist

/**
 * The returned lambda captures caseIndex and playlist, so each recomposition reads the same
 * playlist object that was passed in.
 */
fun PlaylistCoverLambda(
    caseIndex: Int,
    playlist: SavedPlaylist,
): @Composable () -> Unit = {
    when (caseIndex) {
        0 -> {
            Text(text = "This will permanently remove \"${playlist.title}\".")
        }

        1 -> {
            // Case 3 shows the same toggle in a shorter form, "Unpin" or "Pin".
            Text(text = if (playlist.isPinned) "Unpin playlist" else "Pin to top")
        }

        2 -> {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Case 2 draws a 140dp cover, while the fallback branch draws 132dp and is
                // otherwise identical.
                ImageLoader.PlaylistCover(playlist, Modifier.size(140.dp), 26)
                Spacer(modifier = Modifier.height(16.dp))
                // orEmpty turns a null URI into "", so null, "" and whitespace such as "  " all
                // count as blank and produce the automatic-cover caption. Any other value produces
                // the selected-image caption.
                Text(
                    text = if (playlist.customCoverUri.orEmpty().isBlank()) {
                        "Automatic cover uses the first song with available artwork metadata."
                    } else {
                        "This playlist is using your selected image."
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
        }

        3 -> {
            Text(text = if (playlist.isPinned) "Unpin" else "Pin")
        }

        else -> {
            // Any caseIndex other than 0 to 3 lands here, including negative values.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ImageLoader.PlaylistCover(playlist, Modifier.size(132.dp), 26)
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = if (playlist.customCoverUri.orEmpty().isBlank()) {
                        "Automatic cover uses the first song with available artwork metadata."
                    } else {
                        "This playlist is using your selected image."
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
