package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

/**
 * Content type of a playlist row. The row is looked up, but no content type is assigned.
 */
internal class PlaylistItemKey(private val items: List<SavedPlaylist>) : (Int) -> Any? {
    /**
     * Indexing still throws for an out-of-range index; the result is always null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
