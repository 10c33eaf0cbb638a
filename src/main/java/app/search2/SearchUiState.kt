/*
 * Immutable snapshot of the search screen, published by SearchViewModel and replaced whole through
 * copy.
 */
package app.search2

import app.playlist3.SongItem
import app.search3.ImportSource

data class SearchUiState(
    val query: String,
    val tab: ImportSource,
    val status: SearchStatus,
    val results: List<SongItem>,
    val suggestions: List<String>,
    val recentSearches: List<String>,
    val isShowingSuggestions: Boolean,
)
