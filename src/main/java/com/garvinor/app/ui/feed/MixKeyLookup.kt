/*
 * Returns a lazy-list key for an index from its item only, ignoring position.
 */
package com.garvinor.app.ui.feed

class MixKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
