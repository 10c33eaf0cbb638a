package com.garvinor.app.data.generate

import kotlin.comparisons.compareValues

/**
 * Composes a primary comparator with a score(desc) tie-break; [first]
 * supplies the primary ordering.
 */
internal class ScoreTieBreakComparator(
    private val first: Comparator<Scored>,
) : Comparator<Scored> {
    /**
     * Ties on the primary order fall back to higher score first; equal scores still compare as 0.
     */
    override fun compare(o1: Scored, o2: Scored): Int {
        val n = first.compare(o1, o2)
        return if (n != 0) n else compareValues(o2.score, o1.score)
    }
}
