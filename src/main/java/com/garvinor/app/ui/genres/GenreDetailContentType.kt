package com.garvinor.app.ui.genres

/** Maps a lazy-list index to the content type of the item at that index. */
class GenreDetailContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Same index contract as the key mapper; it must stay in step with items.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
