/*
 * Picks the highest-weighted tags from the state and fetches discovery tracks for up to three of
 * them in parallel. Each non-empty result is added with weight 2.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Top-weighted entries → their tracks, added under an "artist:" source. */
internal class TagArtistsLoader(
    private val state: RecommendationState,
    private val client: RecommendationSource,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Tags that differ only in case or surrounding spaces count once, keeping the first
        // occurrence. They are then sorted by descending weight, and the top 8 are kept.
        val topTags = state.scores.tags
            .distinctBy { it.trim().lowercase() }
            .sortedWith(ArtistWeightComparator(state, ascending = false))
            .take(8)
        // Only the first three names are fetched, and results come back in that order.
        toArtistNames(topTags).take(3).map { tag ->
            scope.async { sourceDiscoveryPool(client, tag) }
        }.awaitAll()
            .filter { (_, tracks) -> tracks.isNotEmpty() }
            .forEach { (tag, tracks) ->
                state.addTracks(tracks, 2, "artist:" + tag.trim().lowercase(), false)
            }
    }
}
