/*
 * Turns a per-album key function into an index lookup; an index outside the list throws.
 */
package com.garvinor.app.ui.album

import com.garvinor.app.data.model.ArtistAlbumItem

class AlbumItemKey(
    private val key: (ArtistAlbumItem) -> Any,
    private val items: List<ArtistAlbumItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
