/*
 * Turns a per-tile content-type function into an index-based lookup over items.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedQuickTile

class QuickTileType(
    private val contentType: (FeedQuickTile) -> Any?,
    private val items: List<FeedQuickTile>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
