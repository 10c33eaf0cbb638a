/*
 * Ignores the single it is given and always returns null, as its Nothing? type requires.
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistAlbumItem

public object SingleListNoKey : Function1<ArtistAlbumItem, Nothing?> {
    override fun invoke(it: ArtistAlbumItem): Nothing? {
        return null
    }
}
