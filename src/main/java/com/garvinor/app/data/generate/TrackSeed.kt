/*
 * Pairs a seed track with the weight and source label its similar tracks receive.
 */
package com.garvinor.app.data.generate

/**
 * fetchSimilarTracks uses weight 4 for cycle-1 seeds and 3 otherwise.
 */
data class Seed(val track: GeneratedTrack, val weight: Int, val source: String)
