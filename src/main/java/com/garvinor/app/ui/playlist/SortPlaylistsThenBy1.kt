/*
 * Defers to the wrapped comparator and only on a tie orders playlists by creation time, oldest
 * first.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

class SortPlaylistsThenBy1<T>(private val comparator: Comparator<SavedPlaylist>) : Comparator<SavedPlaylist> {

  override fun compare(a: SavedPlaylist, b: SavedPlaylist): Int {
    val previousComparison = comparator.compare(a, b)
    if (previousComparison != 0) return previousComparison
    // A smaller value sorts earlier, so 1000 comes before 2000.
    val comparison = compareValues(a.createdAtMillis, b.createdAtMillis)
    return comparison
  }
}
