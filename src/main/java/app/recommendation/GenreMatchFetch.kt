/*
 * Fetches one page of a genre tag's top tracks and returns them paired with the tag, so that
 * concurrent callers can match results to tags. On failure it logs the error and returns the tag
 * with no tracks.
 */
package app.recommendation

import android.util.Log
import kotlin.random.Random

/** Top tracks of one genre tag, paired with the tag. Swallows errors. */
internal class GenreMatchFetch(
    private val client: RecommendationSource,
    private val tag: String,
    private val limit: Int,
) {

    suspend operator fun invoke(): Pair<String, List<GeneratedTrack>> =
        try {
            // nextDouble is in [0, 1), so the page runs from 2 to 11; for example, 0.35 gives 3 +
            // 2 = 5.
            val page = (Random.nextDouble() * 10).toInt() + 2
            val data = client.call(
                mapOf(
                    "method" to "tag.gettoptracks",
                    "tag" to tag,
                    "limit" to limit.toString(),
                    "page" to page.toString(),
                ),
            )
            // Tracks are read from the tracks/track path of the response.
            tag to RecommendationSource.parseTracks(data, "tracks", "track")
        } catch (e: Exception) {
            Log.d("RecommendationEngine", "srcGenreMatches miss for $tag", e)
            tag to emptyList()
        }
}
