package com.garvinor.app.ui.settings

/**
 * Maps an item index to the content type of the item at that index.
 */
internal class ArtistItemsContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The content type is computed from the item itself, not its position, so equal items share a
     * type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
