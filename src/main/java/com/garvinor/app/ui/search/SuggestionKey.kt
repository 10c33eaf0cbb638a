/*
 * Maps a list index to the key computed for that suggestion string.
 */
package com.garvinor.app.ui.search

class SuggestionKey(
    private val key: (String?) -> String,
    private val items: List<String>,
) : (Int) -> String {
    override fun invoke(index: Int): String = key.invoke(items[index])
}
