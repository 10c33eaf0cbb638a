/*
 * Turns a content-type function for one album into a lookup by position in the given album list.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedAlbum

internal class AlbumItemContentType(
    private val contentType: (FeedAlbum) -> Any?,
    private val items: List<FeedAlbum>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
