/*
 * Returns the content type for an index, computed from its item only.
 */
package com.garvinor.app.ui.feed

class MixContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
