/*
 * Orders downloaded tracks newest first by their download timestamp in milliseconds.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

private class TrackDownloadedAtDescendingComparator : Comparator<DownloadedTrackEntity> {
    override fun compare(first: DownloadedTrackEntity, second: DownloadedTrackEntity): Int {
        // Swapping the arguments reverses the natural order, so later timestamps come earlier.
        return compareValues(second.downloadedAtMillis, first.downloadedAtMillis)
    }
}
