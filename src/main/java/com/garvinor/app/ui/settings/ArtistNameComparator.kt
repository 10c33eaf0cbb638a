/*
 * Orders artists by name, ascending and ignoring letter case.
 */
package com.garvinor.app.ui.settings

import java.util.Locale

private class ArtistNameComparator : Comparator<DownloadedArtist> {
    override fun compare(first: DownloadedArtist, second: DownloadedArtist): Int {
        // Lowercasing with the root locale keeps the order the same whatever the device language
        // is.
        return compareValues(
            first.name.lowercase(Locale.ROOT),
            second.name.lowercase(Locale.ROOT)
        )
    }
}
