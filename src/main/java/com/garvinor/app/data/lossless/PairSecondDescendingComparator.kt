/*
 * Orders pairs by their nullable integer second value, largest first.
 */
package com.garvinor.app.data.lossless

import java.util.Comparator

import kotlin.comparisons.compareValues

private class PairSecondDescendingComparator<T> : Comparator<Pair<T, Int?>> {
    /**
     * compareValues ranks null below any number, so after the swap, pairs with a null second sort
     * last.
     */
    override fun compare(a: Pair<T, Int?>, b: Pair<T, Int?>): Int =
        compareValues(b.second, a.second)
}
