/*
 * Sorts pinned "liked" playlists first by comparing the flags in reverse, since false sorts before
 * true; all other pairs compare equal.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

class LikedPinnedComparator : Comparator<SavedPlaylist> {
    override fun compare(a: SavedPlaylist, b: SavedPlaylist): Int {
        val aLiked = a.mode == "liked" && a.isPinned
        val bLiked = b.mode == "liked" && b.isPinned
        return bLiked.compareTo(aLiked)
    }
}
