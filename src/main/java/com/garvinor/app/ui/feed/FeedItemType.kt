package com.garvinor.app.ui.feed

class FeedItemType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the item throws for an index outside the list.
        items[index]
        // All items share the default content type.
        return null
    }
}
