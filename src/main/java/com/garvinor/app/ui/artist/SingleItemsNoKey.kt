/*
 * Per-single function that ignores its argument and always returns null.
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistAlbumItem

object SingleItemsNoKey : Function1<ArtistAlbumItem, Nothing?> {
    override fun invoke(it: ArtistAlbumItem): Nothing? {
        return null
    }
}
