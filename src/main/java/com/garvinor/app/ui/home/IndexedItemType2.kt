package com.garvinor.app.ui.home

/**
 * Same as IndexedItemType, kept as its own class for a second list.
 */
class IndexedItemType2<T>(
    private val items: List<T>
) : (Int) -> Any? {
    // Reads the item but reports no content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
