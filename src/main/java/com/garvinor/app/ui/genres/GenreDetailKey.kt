package com.garvinor.app.ui.genres

/** Maps a lazy-list index to the key of the item at that index. */
class GenreDetailKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /**
     * Throws if index is outside items; the list must match the lazy list size.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
