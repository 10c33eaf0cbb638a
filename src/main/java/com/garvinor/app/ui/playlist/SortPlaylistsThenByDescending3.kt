/*
 * Falls back to the pinned flag only when the wrapped comparator reports a tie, placing pinned
 * playlists first.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

class SortPlaylistsThenByDescending3<T>(private val comparator: Comparator<SavedPlaylist>) : Comparator<SavedPlaylist> {

  override fun compare(a: SavedPlaylist, b: SavedPlaylist): Int {
    val previousComparison = comparator.compare(a, b)
    if (previousComparison != 0) return previousComparison
    // The comparison runs b against a because false orders below true.
    val comparison = compareValues(b.isPinned, a.isPinned)
    return comparison
  }
}
