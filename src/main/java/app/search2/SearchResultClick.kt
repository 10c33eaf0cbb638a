/*
 * Handles a tap on a search result by reading the search type ordinal from uiState when the tap
 * happens. Ordinal 1 calls onArtistClick with name and mbid. Ordinal 2 calls onAlbumClick with
 * name, artist (empty when null) and mbid. Any other ordinal passes the item to
 * viewModel.onResultClick. Both kinds run the same steps.
 */
package app.search2

import U.T0_2
import app.search3.SearchRequest

class SearchResultClick(
    private val onArtistClick: Function2<Any?, Any?, Any?>,
    private val item: SearchRequest,
    private val onAlbumClick: Z6.d_2,
    private val viewModel: SearchViewModel,
    private val uiState: T0_2,
    private val kind: Int,
) : Z6.a_2 {
    override fun b(): Any? {
        when (kind) {
            0 -> {
                // The type is read on each call, so a tap after the user switches type follows the
                // new type, not the one in place when the row was built.
                val ordinal = (uiState.value as UiState).searchType.ordinal
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        viewModel.onResultClick(item)
                    } else {
                        onAlbumClick.invoke(item.name, item.artist ?: "", item.mbid)
                    }
                } else {
                    onArtistClick.invoke(item.name, item.mbid)
                }
                return Unit
            }
            else -> {
                val ordinal = (uiState.value as UiState).searchType.ordinal
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        viewModel.onResultClick(item)
                    } else {
                        onAlbumClick.invoke(item.name, item.artist ?: "", item.mbid)
                    }
                } else {
                    onArtistClick.invoke(item.name, item.mbid)
                }
                return Unit
            }
        }
    }
}
