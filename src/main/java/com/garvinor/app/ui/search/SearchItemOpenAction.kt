/*
 * Handles a tap on a search result by switching on the tab that is current when it runs. Tracks
 * are played through the view model, and the other result kinds go to the navigation callbacks it
 * was given.
 */
package com.garvinor.app.ui.search

import androidx.compose.runtime.State
import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab

internal class SearchItemOpenAction(private val onOpenArtist: (String, String?) -> Unit, private val item: SearchResultItem, private val onOpenAlbum: (String, String, String?) -> Unit, private val onOpenPlaylist: (String) -> Unit, private val viewModel: SearchViewModel, private val state: State<SearchUiState>) : () -> Unit {
    override fun invoke() {
        when (state.value.tab) {
                SearchTab.TRACKS -> viewModel.playResult(item)
                // Artists and albums pass a nullable entity id. Albums pass an empty artist when
                // none is set.
                SearchTab.ARTISTS -> onOpenArtist(item.name, item.entityId)
                SearchTab.ALBUMS -> onOpenAlbum(item.name, item.artist ?: "", item.entityId)
                // A playlist opens only when the item has an entity id. Without one, the tap does
                // nothing.
                SearchTab.PLAYLISTS -> item.entityId?.let(onOpenPlaylist)
                // User results are not playable and do nothing on tap.
                SearchTab.USERS -> Unit
            }
    }
}
