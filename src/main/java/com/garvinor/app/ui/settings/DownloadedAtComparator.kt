/*
 * Orders downloaded tracks by their download time in milliseconds, so the oldest download comes
 * first.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

class DownloadedAtComparator : Comparator<DownloadedTrackEntity> {
    override fun compare(a: DownloadedTrackEntity, b: DownloadedTrackEntity): Int =
        compareValues(a.downloadedAtMillis, b.downloadedAtMillis)
}
