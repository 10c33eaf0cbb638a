/*
 * Maps a list index to the content type the given function returns for that item, which may be
 * null.
 */
package com.garvinor.app.ui.search

class ItemTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
