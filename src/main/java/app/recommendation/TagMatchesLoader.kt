/*
 * Pages through the state's distinct artist scores four at a time and marks each chosen entry as
 * seen. It fetches genre tracks for each entry concurrently and adds the non-empty results with
 * weight 1 and shuffling.
 */
package app.recommendation

import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Fetches genre-tag tracks for one page of tags and adds the non-empty results to the state. */
internal class TagMatchesLoader(
    private val state: RecommendationState,
    private val page: Int,
    private val client: RecommendationSource,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val uniqueArtists = toArtistNames(state.scores.artists.distinct())
        // Page 1 covers entries 0–3 and page 3 covers entries 8–11; a page past the end gives no
        // fetches.
        val offset = (page - 1) * 4
        val toDrop = uniqueArtists.drop(offset)
        val artistsToFetch = toDrop.take(4)

        // Entries are marked seen before fetching, so they count as seen even when their fetch
        // returns nothing.
        artistsToFetch.forEach { state.seen.add(it) }

        // The per-tag limit is 40% of the budget rounded up, with a minimum of 1; for example, a
        // budget of 12 gives 4.8, which becomes 5.
        val limit = max(1, kotlin.math.ceil(state.budget * 0.4).toInt())

        artistsToFetch.map { tag ->
            scope.async { GenreMatchFetch(client, tag, limit).invoke() }
        }.awaitAll().forEach { (tag, tracks) ->
            if (tracks.isNotEmpty()) state.addTracks(tracks, weight = 1, source = "tag:$tag", shuffle = true)
        }
    }
}
