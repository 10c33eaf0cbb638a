/*
 * Maps a list index to a key by calling key with the index and that artist.
 */
package com.garvinor.app.ui.settings

private class ArtistKeyLookup(
    private val key: (Int, DownloadedArtist) -> Any,
    private val items: List<DownloadedArtist>,
) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        return key(it, items[it])
    }
}
