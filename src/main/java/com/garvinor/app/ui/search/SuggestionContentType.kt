/*
 * Maps a list index to the content type of that suggestion string.
 */
package com.garvinor.app.ui.search

class SuggestionContentType(
    private val contentType: (String?) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
