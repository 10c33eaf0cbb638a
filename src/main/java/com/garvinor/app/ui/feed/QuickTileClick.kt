/*
 * Adapts a tile callback into a no-argument click handler bound to one tile.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedQuickTile

internal class QuickTileClick(
    private val onTileClick: (FeedQuickTile) -> Unit,
    private val tile: FeedQuickTile,
) : () -> Unit {
    override fun invoke() {
        onTileClick(tile)
    }
}
