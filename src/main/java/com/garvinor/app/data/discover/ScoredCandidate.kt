/*
 * Pairs a ranked candidate with a score; neither reference can be reassigned.
 */
package com.garvinor.app.data.discover

internal class ScoredCandidate(
    val candidate: RankedCandidate,
    val score: Double,
)
