package com.garvinor.app.ui.player

// Item-key lookup for an indexed lazy list: maps a position to the key of the
// item at that position.
class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index lies outside items.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
