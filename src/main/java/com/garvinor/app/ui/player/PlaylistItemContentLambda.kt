/*
 * Renders the saved playlist at an index as a full-width, clickable card with rounded corners. The
 * card uses the secondary container color when the playlist's id is in the duplicate-id set read
 * from the shared state.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garvinor.app.data.playlist.SavedPlaylist

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
private class PlaylistItemContentLambda(
    private val items: List<SavedPlaylist>,
    private val duplicatePlaylistIdsState: MutableState<Set<String>>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val playlist = items[index]
        // alreadyAdded sets the card color, the click arguments and the row content, so all three
        // stay in agreement.
        val alreadyAdded = playlist.id in duplicatePlaylistIds(duplicatePlaylistIdsState)
        // A playlist whose mode is exactly "liked" gets a disabled card, so clicks on it are
        // ignored.
        val enabled = playlist.mode != "liked"
        Surface(
            onClick = { onPlaylistClick(alreadyAdded, playlist, duplicatePlaylistIdsState) },
            enabled = enabled,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = if (alreadyAdded) {
                MaterialTheme.colorScheme.secondaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceContainerHigh
            },
        ) {
            PlaylistItemRowContent(alreadyAdded, enabled, playlist)
        }
    }

}
