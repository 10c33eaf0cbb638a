/*
 * Stores the item as the mini tray item, but only while the tracks tab is active.
 */
package com.garvinor.app.ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab

internal class SearchItemMiniTrayAction(private val item: SearchResultItem, private val state: State<SearchUiState>, private val miniTrayItem: MutableState<SearchResultItem?>) : () -> Unit {
    override fun invoke() {
        // On any other tab the state is left unchanged, so an earlier tray item stays.
        if (state.value.tab == SearchTab.TRACKS) {
                miniTrayItem.value = item
            }
    }
}
