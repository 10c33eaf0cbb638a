/*
 * Turns an index into a key built from the index and the item at that position.
 */
package com.garvinor.app.ui.feed

class FeedListKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
