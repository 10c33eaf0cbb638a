/*
 * Immutable record of a scored track, with its weight, tags, fresh and familiar flags, and score.
 */
package app.recommendation

import com.garvinor.app.data.generate.GeneratedTrack

internal data class ScoredTrack(
    val track: GeneratedTrack,
    val weight: Int,
    val tags: Set<String>,
    val fresh: Boolean,
    val familiar: Boolean,
    val score: Double,
) {
    /**
     * Lists all six fields under the label Scored.
     */
    override fun toString() =
        "Scored(track=$track, weight=$weight, tags=$tags, fresh=$fresh, familiar=$familiar, score=$score)"
}
