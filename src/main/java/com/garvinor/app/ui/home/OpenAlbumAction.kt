/*
 * Opens the album screen for an album row, passing the album's name and artist to the navigator.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.ui.navigation.ArtistAlbumNavigator

internal class OpenAlbumAction(
    private val artistAlbumNavigator: ArtistAlbumNavigator,
    private val row: HomeRow,
) : () -> Unit {
    override fun invoke() {
        // Only HomeRow.Album rows may be bound here; any other row makes this cast throw.
        val album = (row as HomeRow.Album).album
        artistAlbumNavigator.openAlbum(
            album = album.name,
            artist = album.artist,
            browseId = "",
        )
    }
}
