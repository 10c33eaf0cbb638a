/*
 * Returns a null content type for every index; out-of-range indexes throw.
 */
package com.garvinor.app.ui.settings

class DownloadedAlbumContentType(
    private val items: List<DownloadedAlbum>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
