/*
 * Renders one search-result row of a lazy list by index. It reads the current tab and playback
 * state, decides whether the row is the track now playing, and passes SearchResultRow remembered
 * open, play and menu actions. The play and menu actions receive the shared mini-tray and
 * menu-target state holders.
 */
package com.garvinor.app.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab
import com.garvinor.app.playback.PlaybackState
import com.garvinor.app.ui.common.TrackMenuTarget

class ResultItemSlot(
    private val items: List<SearchResultItem>,
    private val stateDelegate: State<SearchUiState>,
    private val onOpenArtist: (String, String?) -> Unit,
    private val onOpenAlbum: (String, String, String?) -> Unit,
    private val onOpenPlaylist: (String) -> Unit,
    private val viewModel: SearchViewModel,
    private val playbackStateDelegate: State<PlaybackState>,
    private val miniTrayItemDelegate: MutableState<SearchResultItem?>,
    private val menuTargetDelegate: MutableState<TrackMenuTarget?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item: SearchResultItem = items[index]
        // Reading the state value here subscribes the row, so it recomposes whenever playback
        // changes. For example, a TRACKS row named "Intro" with no artist matches a playing
        // "intro" by any artist, while on any other tab the flag is false.
        val playback = playbackStateDelegate.value
        // A track row counts as playing when title and (if known) artist match the current track
        val isPlayingItem =
            stateDelegate.value.tab == SearchTab.TRACKS &&
                playback.isPlaying &&
                playback.current?.title.equals(item.name, ignoreCase = true) &&
                (item.artist.isNullOrBlank() || playback.current?.artist.equals(item.artist, ignoreCase = true))
        val tab: SearchTab = stateDelegate.value.tab
        val onOpen = remember(stateDelegate, onOpenArtist, item, onOpenAlbum, onOpenPlaylist, viewModel) {
            SearchItemOpenAction(onOpenArtist, item, onOpenAlbum, onOpenPlaylist, viewModel, stateDelegate)
        }
        // Keyed only on stateDelegate and item, so this action and the menu action below are
        // rebuilt only when one of those two changes.
        val onPlay = remember(stateDelegate, item) { SearchItemMiniTrayAction(item, stateDelegate, miniTrayItemDelegate) }
        val onMenu = remember(stateDelegate, item) { SearchItemMenuAction(item, stateDelegate, menuTargetDelegate) }
        SearchResultRow(item, tab, isPlayingItem, onOpen, onPlay, onMenu)
    }
}
