/*
 * Orders artists so that the largest total size in bytes comes first.
 */
package com.garvinor.app.ui.settings

private class ArtistTotalSizeDescendingComparator : Comparator<DownloadedArtist> {
    override fun compare(first: DownloadedArtist, second: DownloadedArtist): Int {
        // The arguments are reversed, so 300 bytes sorts ahead of 100.
        return compareValues(second.totalSizeBytes, first.totalSizeBytes)
    }
}
