/*
 * Builds one lazy-list item per quick tile by looking up the tile at index and showing it as a
 * QuickTileCard.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvinor.app.data.feed.FeedQuickTile

class QuickTileItem(
    private val items: List<FeedQuickTile>,
    private val onTileClick: (FeedQuickTile) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val tile = items[index]
        // remember reuses the handler until the callback or the tile changes.
        val onClick =
            remember(onTileClick, tile) {
                QuickTileClick(onTileClick, tile)
            }
        QuickTileCard(
            tile = tile,
            onClick = onClick,
        )
    }
}
