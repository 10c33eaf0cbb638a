/*
 * Pairs a generated track with an integer weight and a source label.
 */
package app.recommendation

import com.garvinor.app.data.generate.GeneratedTrack

internal data class Seed(
    val track: GeneratedTrack,
    val weight: Int,
    val source: String
)
