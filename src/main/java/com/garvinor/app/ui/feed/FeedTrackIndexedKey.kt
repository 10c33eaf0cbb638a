/*
 * Passes an index and the item there to the key function.
 */
package com.garvinor.app.ui.feed

internal class FeedTrackIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
