/*
 * Orders albums by artist name, ascending and ignoring letter case.
 */
package com.garvinor.app.ui.settings

import java.util.Locale

private class AlbumArtistComparator : Comparator<DownloadedAlbum> {
    override fun compare(first: DownloadedAlbum, second: DownloadedAlbum): Int {
        // Lowercasing with the root locale keeps the order the same whatever the device language
        // is.
        return compareValues(
            first.artist.lowercase(Locale.ROOT),
            second.artist.lowercase(Locale.ROOT)
        )
    }
}
