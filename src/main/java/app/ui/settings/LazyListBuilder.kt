/*
 * Adds a selectable list's rows to a LazyListScope. The kind picks the element type and stable
 * key, and each row is drawn by SelectableItemContent.
 */
package app.ui.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.importer.SavedPlaylist
import app.playlist3.YouTubePlaylistTrack

class LazyListBuilder(
    private val list: List<*>,
    private val selectedIds: Set<String>?,
    private val haptic: HapticFeedback,
    private val onToggle: (String, Boolean) -> Unit,
    private val kind: Int,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {

        // Kind 0 casts every element to SavedPlaylist keyed by id. Any other kind casts to
        // YouTubePlaylistTrack keyed by videoId, so a list of the other type fails with a
        // ClassCastException. Keys must be unique within the list.
        if (kind == 0) {
            scope.items(
                count = list.size,
                key = { index -> (list[index] as SavedPlaylist).id }
            ) { index ->
                SelectableItemContent(list, selectedIds, haptic, onToggle, 0, index)
            }

        } else {
            scope.items(
                count = list.size,
                key = { index -> (list[index] as YouTubePlaylistTrack).videoId }
            ) { index ->
                SelectableItemContent(list, selectedIds, haptic, onToggle, 1, index)
            }
        }
    }
}
