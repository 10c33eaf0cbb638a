/*
 * Stores a selection built from a search result into selectedItem, choosing its type from the
 * search type ordinal in uiState. Both kinds run the same steps.
 */
package app.search2

import D2.P_2
import U.T0_2
import U.Z_2
import app.trackstats.AlbumItem
import app.trackstats.ArtistItem
import app.trackstats.TrackItem
import app.search3.SearchRequest

class SearchStateUpdater(
    private val item: SearchRequest,
    private val uiState: T0_2,
    private val selectedItem: Z_2,
    private val kind: Int,
) : Z6.a_2 {
    override fun b(): Any? {
        when (kind) {
            0 -> {
                var target: Any? = null
                // Ordinal 0 gives a TrackItem and 2 an AlbumItem, both with artist empty when
                // null. Ordinal 1 gives an ArtistItem without an artist, and 3 leaves target null,
                // which clears the selection. Any other ordinal throws P_2(0) before selectedItem
                // is written, so the old value stays. Every case uses url, not mbid.
                val ordinal = (uiState.value as UiState).searchType.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                throw P_2(0)
                            }
                        } else {
                            target = AlbumItem(item.name, item.artist ?: "", item.url)
                        }
                    } else {
                        target = ArtistItem(item.name, item.url)
                    }
                } else {
                    target = TrackItem(item.name, item.artist ?: "", item.url)
                }
                selectedItem.value = target
                return Unit
            }
            else -> {
                var target: Any? = null
                val ordinal = (uiState.value as UiState).searchType.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                throw P_2(0)
                            }
                        } else {
                            target = AlbumItem(item.name, item.artist ?: "", item.url)
                        }
                    } else {
                        target = ArtistItem(item.name, item.url)
                    }
                } else {
                    target = TrackItem(item.name, item.artist ?: "", item.url)
                }
                selectedItem.value = target
                return Unit
            }
        }
    }
}
