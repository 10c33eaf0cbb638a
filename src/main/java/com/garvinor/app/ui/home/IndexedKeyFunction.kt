/*
 * Turns a key builder that takes an index and a row into a key function that takes only the index,
 * reading rows from a fixed list.
 */
package com.garvinor.app.ui.home

internal class IndexedKeyFunction(
    private val key: (Int, HomeRow) -> String,
    private val items: List<HomeRow>,
) : (Int) -> String {
    override fun invoke(index: Int): String = key(index, items[index])
}
