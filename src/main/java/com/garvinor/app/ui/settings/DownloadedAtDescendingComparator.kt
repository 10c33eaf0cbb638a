/*
 * Orders downloaded tracks newest first by swapping the arguments when comparing their download
 * times in milliseconds.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

class DownloadedAtDescendingComparator : Comparator<DownloadedTrackEntity> {
    override fun compare(a: DownloadedTrackEntity, b: DownloadedTrackEntity): Int =
        compareValues(b.downloadedAtMillis, a.downloadedAtMillis)
}
