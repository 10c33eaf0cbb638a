package com.garvinor.app.data.discover

// Orders taste seeds by weight, highest first
class SeedWeightComparator<T>(
) : Comparator<Any?> {
    /**
     * Arguments are swapped for descending order; non-TasteSeed values throw ClassCastException.
     */
    override fun compare(o: Any?, o1: Any?): Int {
        return compareValues((o1 as TasteSeed).weight, (o as TasteSeed).weight)
    }
}
