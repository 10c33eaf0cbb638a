/*
 * Uses the wrapped comparator first; when it ties, orders playlists by title ignoring case, so
 * "abc" and "ABC" compare equal.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist
import java.util.Locale

class SortPlaylistsThenBy2<T>(private val comparator: Comparator<SavedPlaylist>) : Comparator<SavedPlaylist> {

  override fun compare(a: SavedPlaylist, b: SavedPlaylist): Int {
    val previousComparison = comparator.compare(a, b)
    if (previousComparison != 0) return previousComparison
    // Locale.ROOT keeps the lowercasing independent of the device language.
    val comparison = compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
    return comparison
  }
}
