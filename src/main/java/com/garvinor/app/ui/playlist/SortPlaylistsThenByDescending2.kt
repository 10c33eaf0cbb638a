/*
 * When the wrapped comparator ties, playlists are ordered by creation time, newest first.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

class SortPlaylistsThenByDescending2<T>(private val comparator: Comparator<SavedPlaylist>) : Comparator<SavedPlaylist> {

  override fun compare(a: SavedPlaylist, b: SavedPlaylist): Int {
    val previousComparison = comparator.compare(a, b)
    if (previousComparison != 0) return previousComparison
    // Passing b before a reverses the order, so 2000 sorts ahead of 1000.
    val comparison = compareValues(b.createdAtMillis, a.createdAtMillis)
    return comparison
  }
}
