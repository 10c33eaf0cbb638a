/*
 * Maps a list index to the key that key computes from both the index and the item at it.
 */
package com.garvinor.app.ui.settings.autoeq

class IndexedKeyAt(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key.invoke(index, items[index])
}
