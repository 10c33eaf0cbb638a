/*
 * Supplies lazy-list item keys by passing each index and its item from items to key.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

private class AlbumTrackKey(
    private val key: (Int, DownloadedTrackEntity) -> Any,
    private val items: List<DownloadedTrackEntity>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
