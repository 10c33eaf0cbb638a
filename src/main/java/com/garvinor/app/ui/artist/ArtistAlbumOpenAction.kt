/*
 * Click action that opens an album, passing its title, the page's primary artist name and its
 * browseId to onOpenAlbum.
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistAlbumItem
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.util.ArtistHelper

internal class ArtistAlbumOpenAction(
    private val onOpenAlbum: (albumTitle: String, artistName: String, albumId: String) -> Unit,
    private val single: ArtistAlbumItem,
    private val data: ArtistPageData
) : Function0<Unit> {
    override fun invoke() {
        // The argument order matches the callback's albumTitle, artistName, albumId parameters.
        onOpenAlbum(
            single.title,
            ArtistHelper.primaryArtist(data.name),
            single.browseId
        )
    }
}
