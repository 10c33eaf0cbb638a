/*
 * Renders the artist summary at a given lazy-list index as a SimilarArtistCard whose click is
 * bound to that artist.
 */
package com.garvinor.app.ui.artist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvinor.app.data.model.ArtistSummaryItem

class ArtistDetailItemContent(
    private val items: List<ArtistSummaryItem>,
    private val onOpenArtist: (ArtistSummaryItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie within items, otherwise List access throws.
        val item = items[index]
        // Keyed on callback and item, so recompositions reuse one action until either changes.
        val onClick =
            remember(onOpenArtist, item) {
                ArtistOpenAction(
                    onOpenArtist,
                    item,
                )
            }

        SimilarArtistCard(
            item = item,
            onClick = onClick,
        )
    }
}
