package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private class RecommendationFeedJob(
    private val page: Int,
    private val feed: RecommendationState,
    private val api: RecommendationSource,
) {
    /**
     * Builds the track seeds for one feed page, fetches similar tracks for every seed in parallel
     * and adds each non-empty result to [feed] with the seed's weight and label.
     */
    suspend fun invoke(scope: CoroutineScope) {
        // The cast throws ClassCastException when the profile is not a GenreInfo, so callers must
        // load a genre profile first.
        val cached = feed.profile as GenreInfo

        // Page 1 draws from mood tracks with weight 4; later pages draw from taste tracks with
        // weight 3.
        val pruned = if (page == 1) cached.moodTracks else cached.tasteTracks
        val sources = mutableListOf<Seed>()

        // Three seeds from the shuffled list; later pages skip further into it.
        val discovery = pruned.shuffled().drop((page - 1) * 3).take(3)
        discovery.forEach { sources.add(Seed(it, if (page == 1) 4 else 3, if (page == 1) "mood" else "taste")) }

        if (page <= 2) {
            // One more seed from the YouTube taste and feed tracks, labelled by the list it came from.
            val cand = cached.ytTasteTracks + cached.ytTasteExtraTracks + cached.ytFeedTracks
            // Duplicates across the three lists are merged by lookup key, keeping the first
            // occurrence.
            val h = cand.distinctBy { it.lookupKey() }
            val isYt = cached.ytFeedTracks.map { it.lookupKey() }.toSet()
            h.shuffled().drop((page - 1) * 2).firstOrNull()?.let { pivot ->
                sources.add(Seed(pivot, 3, if (pivot.lookupKey() in isYt) "yt-feed-similar" else "yt-taste"))
            }
        }

        val ready = sources.toList()

        val reservedKeys = HashSet<String>()
        // HashSet.add returns false for a repeated key, so only the first seed per track is
        // fetched.
        val seeds = ready.filter { seed -> reservedKeys.add(seed.track.lookupKey()) }  // drop duplicate seeds across sources

        // Similar tracks are fetched for all seeds in parallel; results are added once every fetch is done.
        seeds.map {
            scope.async { SimilarTracksRequest(it, api).invoke() }
        }.awaitAll().forEach { (dest, pack) ->
            if (pack.isNotEmpty()) feed.addCandidates(pack, dest.weight, dest.source, false)
        }
    }
}
