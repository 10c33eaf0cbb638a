/*
 * Pairs a generated track with an integer weight.
 */
package com.garvinor.app.data.generate

public data class Weighted(
    val track: GeneratedTrack,
    val weight: Int,
)
