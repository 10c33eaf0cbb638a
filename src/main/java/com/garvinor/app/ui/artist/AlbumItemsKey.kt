/*
 * Turns a per-album key function into an index-based one by applying it to items[index].
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistAlbumItem

class AlbumItemsKey(private val key: (ArtistAlbumItem) -> Any, private val items: List<ArtistAlbumItem>) : Function1<Int, Any> {
    override fun invoke(index: Int) : Any {
        return key(items[index])
    }
}
