/*
 * Adapts an item-to-tab function into an index-based content-type lookup, so items on the same tab
 * share a content type.
 */
package com.garvinor.app.ui.search

import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab

class ResultContentType(
    private val contentType: (SearchResultItem?) -> SearchTab,
    private val items: List<SearchResultItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
