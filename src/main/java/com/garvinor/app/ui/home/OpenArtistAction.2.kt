package com.garvinor.app.ui.home

import com.garvinor.app.ui.navigation.ArtistAlbumNavigator

private class OpenArtistAction(
    private val artistAlbumNavigator: ArtistAlbumNavigator,
    private val row: HomeRow,
) : () -> Unit {
    /**
     * Only Artist rows may be passed; the artist id is sent empty.
     */
    override fun invoke() = artistAlbumNavigator.openArtist(
        artist = (row as HomeRow.Artist).artist.name,
        artistId = "",
    )
}
