package com.garvinor.app.ui.search

import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab

/**
 * The search screen as one value: the typed query, the chosen tab, the state of the last search
 * and its results, the query's suggestions and the recent searches.
 */
data class SearchUiState(
    val query: String = "",
    val tab: SearchTab = SearchTab.TRACKS,
    val status: SearchStatus = SearchStatus.IDLE,
    val results: List<SearchResultItem> = emptyList(),
    val suggestions: List<String> = emptyList(),
    val recentSearches: List<String> = emptyList(),
    val isShowingSuggestions: Boolean = false,
)
