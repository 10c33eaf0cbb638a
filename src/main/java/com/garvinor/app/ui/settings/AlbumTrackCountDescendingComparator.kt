/*
 * Orders albums so that those with the most tracks come first.
 */
package com.garvinor.app.ui.settings

private class AlbumTrackCountDescendingComparator : Comparator<DownloadedAlbum> {
    override fun compare(first: DownloadedAlbum, second: DownloadedAlbum): Int {
        // The second album is compared before the first, so larger track counts sort earlier.
        return compareValues(second.tracks.size, first.tracks.size)
    }
}
