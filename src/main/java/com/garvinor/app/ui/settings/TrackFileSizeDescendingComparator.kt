/*
 * Orders downloaded tracks so that the largest file comes first.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

private class TrackFileSizeDescendingComparator : Comparator<DownloadedTrackEntity> {
    override fun compare(first: DownloadedTrackEntity, second: DownloadedTrackEntity): Int {
        // The arguments are reversed to sort in descending order: 5,000 bytes comes before 2,000,
        // and equal sizes compare as 0.
        return compareValues(second.fileSizeBytes, first.fileSizeBytes)
    }
}
