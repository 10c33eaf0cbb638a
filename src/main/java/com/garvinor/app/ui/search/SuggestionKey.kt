package com.garvinor.app.ui.search

import kotlin.jvm.functions.Function1

/**
 * Maps a row index to a stable key by keying the string at that index.
 */
class SuggestionKey(
    private val key: Function1<String?, String>,
    private val items: List<String>,
) : Function1<Int, String> {
    override fun invoke(index: Int): String = key.invoke(items[index])
}
