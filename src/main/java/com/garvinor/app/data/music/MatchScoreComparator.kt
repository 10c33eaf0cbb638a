package com.garvinor.app.data.music

/**
 * Orders search results by descending [InnerTubeMusicApi.matchScore], so the
 * best match comes first.
 */
class MatchScoreComparator(
    private val api: InnerTubeMusicApi,
    private val title: String,
    private val cleanArtist: String,
) : Comparator<YouTubeMusicTrack> {
    /**
     * Arguments are swapped to sort descending; matchScore is recomputed on every comparison, not
     * cached.
     */
    override fun compare(o1: YouTubeMusicTrack, o2: YouTubeMusicTrack): Int =
        compareValues(api.matchScore(o2, title, cleanArtist), api.matchScore(o1, title, cleanArtist))
}
