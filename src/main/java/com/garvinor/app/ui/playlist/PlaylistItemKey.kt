package com.garvinor.app.ui.playlist

/**
 * Maps a row index to the caller's key for that row; throws when the index is outside items.
 */
class PlaylistItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
