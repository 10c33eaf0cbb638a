/*
 * Adapts key lambdas to index lookups for lazy lists: the first passes the index and item, the
 * second passes only the item.
 */
package com.garvinor.app.ui.feed

class FeedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

internal class FeedItemKeyByItem(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
