/*
 * Puts playlists that are both pinned and in "liked" mode ahead of all others, which compare as
 * equal.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

class SortPlaylistsCompareByDescending2<T>() : Comparator<SavedPlaylist> {

  override fun compare(a: SavedPlaylist, b: SavedPlaylist): Int {
    val comparison = compareValues((b.mode == "liked" && b.isPinned), (a.mode == "liked" && a.isPinned))
    return comparison
  }
}
