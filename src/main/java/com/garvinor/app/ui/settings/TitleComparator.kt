/*
 * Orders downloaded tracks alphabetically by title, ignoring case by lowercasing both titles
 * before comparing.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

class TitleComparator : Comparator<DownloadedTrackEntity> {
    override fun compare(a: DownloadedTrackEntity, b: DownloadedTrackEntity): Int =
        compareValues(a.title.lowercase(), b.title.lowercase())
}
