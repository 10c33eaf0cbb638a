package com.garvinor.app.data.generate

/** Applies the repository's recommendation exclusions to a list of tracks. */
internal class RecommendationExclusionFilter(
    private val repository: GenerateRepository,
) {
    /**
     * Delegates unchanged; the repository decides which tracks are excluded and in what order the
     * rest return.
     */
    suspend operator fun invoke(tracks: List<GeneratedTrack>): List<GeneratedTrack> =
        repository.filterRecommendationExclusions(tracks)
}
