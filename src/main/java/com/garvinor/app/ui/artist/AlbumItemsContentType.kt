/*
 * Maps a list index to contentType(items[index]); the Nothing? return type makes every result
 * null.
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistAlbumItem

class AlbumItemsContentType(private val contentType: (ArtistAlbumItem) -> Nothing?, private val items: List<ArtistAlbumItem>) : Function1<Int, Any?> {
    override fun invoke(index: Int) : Any? {
        return contentType(items[index])
    }
}
