/*
 * Maps a list index to the key that the key function gives for that item.
 */
package com.garvinor.app.ui.search

class ItemKeyLookupAlt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside the list throws from the list access.
        return key(items[index])
    }
}
