/*
 * Chooses what the item menu targets, based on the active search tab, and writes it into shared
 * mutable state so whatever observes that state can show the menu.
 */
package com.garvinor.app.ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab
import com.garvinor.app.ui.common.TrackMenuTarget

internal class SearchItemMenuAction(private val item: SearchResultItem, private val state: State<SearchUiState>, private val menuTarget: MutableState<TrackMenuTarget?>) : () -> Unit {
    override fun invoke() {
        // The tab is read when the action runs, not when it is built, so it follows later tab
        // changes. Tracks and albums use an empty string when the artist is null. Playlist and
        // user tabs write null, which replaces any earlier target.
        menuTarget.value = when (state.value.tab) {
                        SearchTab.TRACKS -> TrackMenuTarget.Track(item.name, item.artist ?: "", item.url)
                        SearchTab.ARTISTS -> TrackMenuTarget.Artist(item.name, item.url)
                        SearchTab.ALBUMS -> TrackMenuTarget.Album(item.name, item.artist ?: "", item.url)
                        SearchTab.PLAYLISTS -> null
                        SearchTab.USERS -> null
                    }
    }
}
