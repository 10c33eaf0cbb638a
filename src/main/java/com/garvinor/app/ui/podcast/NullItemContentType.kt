/*
 * Gives a null content type for every index, but reads the item first, so a bad index still
 * throws.
 */
package com.garvinor.app.ui.podcast

private class NullItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
