/*
 * Orders saved playlists with the larger createdAtMillis first by passing b before a to
 * compareValues.
 */
package com.garvinor.app.data.playlist

import kotlin.comparisons.compareValues

/** Newest first, for list ordering. */
internal class CreatedAtDescendingComparator : Comparator<SavedPlaylist> {
    override fun compare(a: SavedPlaylist, b: SavedPlaylist) =
        compareValues(b.createdAtMillis, a.createdAtMillis)
}
