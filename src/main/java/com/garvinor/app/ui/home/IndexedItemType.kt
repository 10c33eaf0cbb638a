package com.garvinor.app.ui.home

/**
 * Index must be valid; a bad index throws before null is returned.
 */
class IndexedItemType<T>(
    private val items: List<T>
) : (Int) -> Any? {
    // Reads the item but reports no content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
