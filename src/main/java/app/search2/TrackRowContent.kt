/*
 * Renders one search result row in a lazy list, deciding from the current tab and playback state
 * whether the row shows as playing and where its gestures go. Each callback reads the tab again
 * when it fires, so it acts on the tab current at tap time, not the one at composition. On the
 * TRACKS tab gestures reach the track callbacks and selection, while on other tabs only the action
 * gesture opens a bottom sheet.
 */
package app.search2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.search3.ImportSource
import app.search3.SearchRequest
import app.playback2.PlaybackChromeState

private class TrackRowContent(
    val items: List<SearchRequest>,
    val uiState: androidx.compose.runtime.State<SearchUiState>,
    val playbackState: androidx.compose.runtime.State<PlaybackChromeState>,
    val onTrackClick: (SearchRequest) -> Unit,
    val onTrackAction: (SearchRequest, androidx.compose.ui.geometry.Offset) -> Unit,
    val openBottomSheet: (ImportSource, String, String) -> Unit,
    val callbacks: SearchViewModel,
    val selectedItem: MutableState<SearchRequest?>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The caller must pass an index below items.size, or this lookup throws.
        val result = items[index]
        val visibleTab = uiState.value.tab
        // A track row is highlighted when it matches the playing track by title and, if known, artist.
        val isTrackPlaying = visibleTab == ImportSource.TRACKS &&
            playbackState.value.isPlaying &&
            playbackState.value.current?.title.equals(result.title, ignoreCase = true) &&
            (
                result.artist.isNullOrBlank() ||
                    playbackState.value.current?.artist.equals(result.artist, ignoreCase = true)
                )
        ResultItem(
            item = result,
            tab = visibleTab,
            isActivelyPlaying = isTrackPlaying,
            onAction = { offset ->
                if (uiState.value.tab == ImportSource.TRACKS) {
                    onTrackAction(result, offset)
                } else {
                    // The view model is told about the menu before the sheet opens.
                    callbacks.onResultMenuOpened(result)
                    // A null artist is passed to the sheet as an empty string.
                    openBottomSheet(uiState.value.tab, result.title, result.artist.orEmpty())
                }
            },
            onClick = {
                if (uiState.value.tab == ImportSource.TRACKS) {
                    // Clicks on other tabs are ignored.
                    onTrackClick(result)
                }
            },
            onLongClick = {
                if (uiState.value.tab == ImportSource.TRACKS) {
                    // Long press marks this row as selected; other tabs leave the selection
                    // unchanged.
                    selectedItem.value = result
                }
            },
        )
    }
}
