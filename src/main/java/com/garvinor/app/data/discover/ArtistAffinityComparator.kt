package com.garvinor.app.data.discover

import com.garvinor.app.data.generate.TasteProfile

// Orders artist names by their affinity in the taste profile, highest first
class ArtistAffinityComparator<T>(
    val profile: TasteProfile?,
) : Comparator<Any?> {
    /**
     * Swapped arguments give descending affinity; names absent from the profile sort as 0.
     */
    override fun compare(o: Any?, o1: Any?): Int {
        return compareValues(affinity(o1 as String), affinity(o as String))
    }

    /**
     * Normalizes the name the same way the similar-artists weighting does.
     */
    private fun affinity(name: String): Double {
        return profile?.artistAffinity?.get(name.trim().lowercase()) ?: 0.0
    }
}
