/*
 * Orders albums by title, ascending and ignoring letter case.
 */
package com.garvinor.app.ui.settings

import java.util.Locale

internal class AlbumTitleComparator : Comparator<DownloadedAlbum> {
    override fun compare(first: DownloadedAlbum, second: DownloadedAlbum): Int {
        // Lowercasing with the root locale keeps the order the same whatever the device language
        // is.
        return compareValues(
            first.title.lowercase(Locale.ROOT),
            second.title.lowercase(Locale.ROOT)
        )
    }
}
