package com.garvinor.app.ui.settings

/** Maps an item index to the content type of the item at that index. */
private class SearchResultsContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<MatchResult>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when the index falls outside items, as the key function
     * does.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
