/*
 * Builds list keys by index: invoke looks up the item at that index and passes both to the key
 * function, so an out-of-range index throws.
 */
package com.garvinor.app.ui.playlist

class IndexedItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
