/*
 * Orders Scored items by their fresh value, largest first.
 */
package com.garvinor.app.data.generate

import kotlin.comparisons.compareValues

internal class FreshFirstComparator : Comparator<Scored> {
    override fun compare(o1: Scored, o2: Scored): Int =
        compareValues(o2.fresh, o1.fresh)
}
