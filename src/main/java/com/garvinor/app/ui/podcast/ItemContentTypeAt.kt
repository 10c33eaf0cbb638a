/*
 * Turns a content-type function of the item into a lookup by list index.
 */
package com.garvinor.app.ui.podcast

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
