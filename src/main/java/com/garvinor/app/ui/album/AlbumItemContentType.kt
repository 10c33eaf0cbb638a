/*
 * Adapts a per-album content-type function into an index lookup over the given album list.
 */
package com.garvinor.app.ui.album

import com.garvinor.app.data.model.ArtistAlbumItem

class AlbumItemContentType(
    private val contentType: (ArtistAlbumItem) -> Any?,
    private val items: List<ArtistAlbumItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
