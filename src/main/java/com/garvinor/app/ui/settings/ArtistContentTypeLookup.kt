/*
 * Gives a null content type for each index after reading that artist.
 */
package com.garvinor.app.ui.settings

private class ArtistContentTypeLookup(private val items: List<DownloadedArtist>) :
    (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        items[it]
        return null
    }
}
