/*
 * Turns a key function for one album into a lookup by position in the given album list.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedAlbum

internal class AlbumItemKey(
    private val key: (FeedAlbum) -> Any,
    private val items: List<FeedAlbum>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
