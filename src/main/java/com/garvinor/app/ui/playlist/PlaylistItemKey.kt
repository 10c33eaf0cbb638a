package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

/**
 * Maps a row index to the caller's key for that row; throws when the index is outside items.
 */
class PlaylistItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

/**
 * Content type of a saved playlist row. The row is looked up, but no content type is assigned.
 */
internal class SavedPlaylistContentType(private val items: List<SavedPlaylist>) : (Int) -> Any? {
    /**
     * Indexing still throws for an out-of-range index; the result is always null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
