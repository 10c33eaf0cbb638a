/*
 * Binds one artist to onSelectArtist so that it can be passed as a no-argument action.
 */
package com.garvinor.app.ui.settings

internal class SelectArtistAction(
    private val onSelectArtist: (DownloadedArtist) -> Unit,
    private val artist: DownloadedArtist,
) : () -> Unit {
    override fun invoke() {
        onSelectArtist(artist)
    }
}
