/*
 * Binds one album to a selection callback as a no-argument click action.
 */
package com.garvinor.app.ui.settings

internal class AlbumSelectAction(
    private val onSelectAlbum: (DownloadedAlbum) -> Unit,
    private val album: DownloadedAlbum,
) : () -> Unit {
    override fun invoke() {
        onSelectAlbum(album)
    }
}
