package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

private class AlbumTrackContentType(
    private val items: List<DownloadedTrackEntity>,
) : (Int) -> Any? {
    // Every item shares the same (null) content type.
    override fun invoke(index: Int): Any? {
        // This read still throws on an out-of-range index, even though the result is unused.
        items[index]
        return null
    }
}
