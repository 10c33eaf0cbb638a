/*
 * Maps a list index to the key computed from the item at that index.
 */
package com.garvinor.app.ui.podcast

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
