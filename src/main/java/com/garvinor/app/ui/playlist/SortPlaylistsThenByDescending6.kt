/*
 * When the wrapped comparator ties, playlists with more tracks come first, counting
 * remoteTrackCount when set and the tracks list otherwise.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

class SortPlaylistsThenByDescending6<T>(private val comparator: Comparator<SavedPlaylist>) : Comparator<SavedPlaylist> {

  override fun compare(a: SavedPlaylist, b: SavedPlaylist): Int {
    val previousComparison = comparator.compare(a, b)
    if (previousComparison != 0) return previousComparison
    // A null remoteTrackCount falls back to the list size, so null with 12 tracks counts as 12.
    val comparison = compareValues((b.remoteTrackCount ?: b.tracks.size), (a.remoteTrackCount ?: a.tracks.size))
    return comparison
  }
}
