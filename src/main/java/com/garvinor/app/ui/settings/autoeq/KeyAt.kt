/*
 * Maps a list index to the key that key computes from the item at that index alone.
 */
package com.garvinor.app.ui.settings.autoeq

class KeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key.invoke(items[index])
}
