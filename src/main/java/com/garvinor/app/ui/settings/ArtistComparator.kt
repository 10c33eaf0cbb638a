/*
 * Orders downloaded tracks alphabetically by artist, ignoring case by lowercasing both names
 * before comparing.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

class ArtistComparator : Comparator<DownloadedTrackEntity> {
    override fun compare(a: DownloadedTrackEntity, b: DownloadedTrackEntity): Int =
        compareValues(a.artist.lowercase(), b.artist.lowercase())
}
