/*
 * Orders artists so that those with the most tracks come first.
 */
package com.garvinor.app.ui.settings

private class ArtistTrackCountDescendingComparator : Comparator<DownloadedArtist> {
    override fun compare(first: DownloadedArtist, second: DownloadedArtist): Int {
        // The arguments are reversed to give descending order, and equal counts return 0.
        return compareValues(second.tracks.size, first.tracks.size)
    }
}
