/*
 * Sorts tracks by their score in scoreByKey, highest first; a track whose key is missing scores
 * 0.0.
 */
package com.garvinor.app.data.generate

import kotlin.comparisons.compareValues

internal class TrackScoreComparator(
    private val scoreByKey: Map<String, Double>,
) : Comparator<GeneratedTrack> {
    override fun compare(b: GeneratedTrack, a: GeneratedTrack) =
        compareValues(scoreByKey[a.key] ?: 0.0, scoreByKey[b.key] ?: 0.0)
}
