package com.garvinor.app.ui.settings

/** Maps an item index to the key computed from the item at that index. */
private class SearchResultsKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<MatchResult>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when the index falls outside items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
