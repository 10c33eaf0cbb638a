/*
 * Adapts an item-to-key function into an index-based key lookup; the index must lie within items.
 */
package com.garvinor.app.ui.search

import com.garvinor.app.data.search.SearchResultItem

class ResultKey(
    private val key: (SearchResultItem?) -> String,
    private val items: List<SearchResultItem>,
) : (Int) -> String {
    override fun invoke(index: Int): String = key.invoke(items[index])
}
