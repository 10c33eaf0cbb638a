/*
 * Turns a per-tile key function into an index-based key lookup over items.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedQuickTile

class QuickTileKey(
    private val key: (FeedQuickTile) -> Any,
    private val items: List<FeedQuickTile>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
