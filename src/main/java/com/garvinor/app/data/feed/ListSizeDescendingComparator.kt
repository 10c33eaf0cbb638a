/*
 * Sorts lists largest first by comparing b's size against a's.
 */
package com.garvinor.app.data.feed

class ListSizeDescendingComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((b as List<*>).size, (a as List<*>).size)
}
