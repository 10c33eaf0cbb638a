package com.garvinor.app.data.discover

// Orders scored candidates by score, highest first
class ScoredCandidateComparator<T>(
) : Comparator<Any?> {
    /**
     * Swapped arguments sort descending; elements must be ScoredCandidate or the cast throws.
     */
    override fun compare(o: Any?, o1: Any?): Int {
        return compareValues((o1 as ScoredCandidate).score, (o as ScoredCandidate).score)
    }
}
