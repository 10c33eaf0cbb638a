/*
 * Turns a list index into the key callback's result for the item at that index.
 */
package com.garvinor.app.ui.home

class IndexedItemKey2<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int) =
        key(index, items[index])
}
