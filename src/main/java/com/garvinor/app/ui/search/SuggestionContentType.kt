package com.garvinor.app.ui.search

import kotlin.jvm.functions.Function1

/**
 * Maps a row index to the content type of the string at that index.
 */
class SuggestionContentType(
    private val contentType: Function1<String?, Any?>,
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
