/*
 * Maps a list index to a key by passing the index and its album to key.
 */
package com.garvinor.app.ui.settings

class DownloadedAlbumKey(
    private val key: (Int, DownloadedAlbum) -> Any,
    private val items: List<DownloadedAlbum>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }

}
