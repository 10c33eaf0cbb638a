/*
 * Looks up items[index] and returns contentType for it; Nothing? means the result is always null.
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistAlbumItem

class SingleItemsContentType(private val contentType: (ArtistAlbumItem) -> Nothing?, private val items: List<ArtistAlbumItem>) : Function1<Int, Any?> {
    override fun invoke(index: Int) : Any? {
        return contentType(items[index])
    }
}
