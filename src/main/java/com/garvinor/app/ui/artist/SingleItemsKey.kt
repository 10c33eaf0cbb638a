/*
 * Index-based wrapper that returns key(items[index]); an index outside items throws.
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistAlbumItem

class SingleItemsKey(private val key: (ArtistAlbumItem) -> Any, private val items: List<ArtistAlbumItem>) : Function1<Int, Any> {
    override fun invoke(index: Int) : Any {
        return key(items[index])
    }
}
