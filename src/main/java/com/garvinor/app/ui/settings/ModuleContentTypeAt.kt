/*
 * Maps a list index to whatever contentType returns for the item there.
 */
package com.garvinor.app.ui.settings

internal class ModuleContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
