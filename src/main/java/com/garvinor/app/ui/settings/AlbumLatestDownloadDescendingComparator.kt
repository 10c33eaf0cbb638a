/*
 * Orders albums newest first, using the latest download time among each album's tracks.
 */
package com.garvinor.app.ui.settings

private class AlbumLatestDownloadDescendingComparator : Comparator<DownloadedAlbum> {
    override fun compare(first: DownloadedAlbum, second: DownloadedAlbum): Int {
        // Albums without tracks count as downloaded at time 0
        val firstLatest = first.tracks.maxOfOrNull { it.downloadedAtMillis } ?: 0L
        val secondLatest = second.tracks.maxOfOrNull { it.downloadedAtMillis } ?: 0L
        // The arguments are swapped to sort in descending order: for latest times 500 and 900, the
        // second album comes first.
        return compareValues(secondLatest, firstLatest)
    }
}
