/*
 * Orders pairs by their Int second value, lowest first. Elements must be Pairs.
 */
package com.garvinor.app.data.feed

class PairSecondAscendingComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int =
    compareValues((a as Pair<*, Int>).second, (b as Pair<*, Int>).second)
}
