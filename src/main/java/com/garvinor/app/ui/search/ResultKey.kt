package com.garvinor.app.ui.search

import com.garvinor.app.data.search.SearchResultItem
import kotlin.jvm.functions.Function1

/**
 * Maps a row index to the key of the result at that index.
 */
class ResultKey(
    private val key: Function1<SearchResultItem?, String>,
    private val items: List<SearchResultItem>,
) : Function1<Int, String> {
    override fun invoke(index: Int): String = key.invoke(items[index])
}
