package com.garvinor.app.data.music

/**
 * Sorts (start, value) pairs by ascending start time.
 */
class CueStartComparator<T>(
) : Comparator<Pair<Long, T>> {
    /**
     * Equal starts compare as 0, so a stable sort keeps their input order.
     */
    override fun compare(o1: Pair<Long, T>, o2: Pair<Long, T>): Int =
        compareValues(o1.first, o2.first)
}
