package com.garvinor.app.ui.settings

/**
 * Maps an item index to the key of the item at that index.
 */
internal class ArtistItemsKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Looks up by index into items, so the key function always sees the item at the list position.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
