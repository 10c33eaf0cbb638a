/*
 * Yields a null key for every index, but reading items first throws on an out-of-range index.
 */
package com.garvinor.app.ui.settings

class NullIndexedItemKey(
    private val items: List<Any>,
) : (Int) -> Nothing? {
  override fun invoke(index: Int): Nothing? {
    items[index]
    return null
  }
}
