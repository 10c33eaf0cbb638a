/*
 * Orders pairs by their Double second value, highest first, using swapped operands.
 */
package com.garvinor.app.data.feed

class PairDoubleDescendingComparator5<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int =
    compareValues((b as Pair<*, Double>).second, (a as Pair<*, Double>).second)
}
