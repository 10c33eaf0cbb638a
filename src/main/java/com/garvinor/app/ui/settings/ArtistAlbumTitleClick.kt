/*
 * Click handler that opens an album by passing only its title to onSelectAlbum.
 */
package com.garvinor.app.ui.settings

internal class ArtistAlbumTitleClick(
    private val onSelectAlbum: (String) -> Unit,
    private val album: DownloadedAlbum,
) : () -> Unit {
    override fun invoke() {
        onSelectAlbum(album.title)
    }
}
