/*
 * Renders one row of a lazy playlist list. Kind 0 means the library list, and any other value
 * means search results. Item looks up the entry by index and reads the current import state. It
 * marks the row selected when the state's selected ids hold the entry's id. It then hands the row
 * its position, plus toggle and remove actions.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.garvinor.app.data.music.YouTubePlaylistSummary
import app.trackstats.positionFor
import app.ui.settings.LibraryViewModel
import app.ui.settings.RemoveEntryAction
import app.ui.settings.RemoveTrackAction

private class PlaylistItemsContent(
    private val kind: Int,
    private val items: List<YouTubePlaylistSummary>,
    private val searchState: State<ImportUiState>,
    private val callbacks: HapticFeedback,
    private val viewModel: LibraryViewModel,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must be within items, or this throws.
        val item = this@PlaylistItemsContent.items[index]
        val state = searchState.value
        val isSelected = state.selectedPlaylistIds.contains(item.playlistId)
        // The total is taken from the state's list for this kind, not from items.size. With 5
        // library playlists, index 4 gets positionFor(4, 5).
        val total = if (kind == 0) state.libraryPlaylists.size else state.searchResults.size
        Box(
            modifier = Modifier.animateItem(),
            contentAlignment = Alignment.TopStart
        ) {
            PlaylistRow(
                playlist = item,
                isSelected = isSelected,
                position = positionFor(index, total),
                // The row actions number the lists the other way round from kind.
                onToggle = RemoveTrackAction(
                    callbacks,
                    viewModel = viewModel,
                    item = item,
                    kind = if (kind == 0) 1 else 0,
                ),
                onRemove = RemoveEntryAction(
                    viewModel = viewModel,
                    item = item,
                    kind = if (kind == 0) 1 else 0,
                )
            )
        }
    }
}
