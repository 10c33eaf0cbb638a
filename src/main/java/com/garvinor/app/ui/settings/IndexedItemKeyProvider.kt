/*
 * Maps a list index to a key built from that index and its item.
 */
package com.garvinor.app.ui.settings

class IndexedItemKeyProvider(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(index, items[index])
}
