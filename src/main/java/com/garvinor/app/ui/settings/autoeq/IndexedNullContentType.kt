package com.garvinor.app.ui.settings.autoeq

/** Every item has a null content type. */
class IndexedNullContentType(private val items: List<Any?>) :
    (Int) -> Any? {
    /**
     * The list read keeps an out-of-range index failing; the result is discarded.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
