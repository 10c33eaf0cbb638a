/*
 * Maps a list index to the content type that contentType returns for the item at that index.
 */
package com.garvinor.app.ui.settings.autoeq

class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
